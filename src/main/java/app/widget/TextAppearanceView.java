package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import i.b0_2;
import j.c_2;

public final class TextAppearanceView extends b0_2 {

    public TextAppearanceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Returns the first non-negative dimension among the given attributes, resolving theme attribute references.
    public static int findDimensionPixelSize(Context context, TypedArray attributes, int... indices) {
        int firstDimensionPixelSize;
        int result = -1;
        int index = 0;
        while (true) {
            if (index >= indices.length || result >= 0) {
                break;
            }
            int attr = indices[index];
            TypedValue typedValue = new TypedValue();
            // type 2 is a reference to a theme attribute
            if (!attributes.getValue(attr, typedValue) || typedValue.type != 2) {
                firstDimensionPixelSize = attributes.getDimensionPixelSize(attr, -1);
            } else {
                TypedArray resolved = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                firstDimensionPixelSize = resolved.getDimensionPixelSize(0, -1);
                // The temporary TypedArray is recycled before the next index is tried.
                resolved.recycle();
            }
            result = firstDimensionPixelSize;
            index++;
        }
        return result;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (c_2.n0(context, 2130904066, true)) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(resId, e0.a_2.p);
            // Index 1 is tried before index 2, so the first one that resolves decides the line
            // height.
            int lineHeight = findDimensionPixelSize(getContext(), obtainStyledAttributes, 1, 2);
            obtainStyledAttributes.recycle();
            // A negative result leaves the line height from super.setTextAppearance unchanged.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
