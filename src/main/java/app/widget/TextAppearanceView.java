/*
 * A text view that, after a text appearance is applied, also sets a line height read from that
 * appearance style. It does so only when a boolean theme attribute allows it, and the attribute
 * counts as true when unset. findDimensionPixelSize does the lookup, trying attribute indices in
 * order and following theme attribute references.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;

public final class TextAppearanceView extends AppCompatTextView {

    public TextAppearanceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Returns the first non-negative dimension among the given attributes, resolving theme attribute references.
    public static int findDimensionPixelSize(Context context, TypedArray attributes, int... indices) {
        int firstDimensionPixelSize;
        // -1 means not found, so the loop continues while the result stays negative. Example: with
        // indices 1 and 2 and index 1 unset, index 2's size is returned.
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
                // A one-element attribute array resolves the referenced attribute against the
                // current theme, and the array is recycled right after the read.
                TypedArray resolved = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                firstDimensionPixelSize = resolved.getDimensionPixelSize(0, -1);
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
        if (MaterialAttributes.resolveBoolean(context, 2130904066, true)) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
            // Indices 1 and 2 of MaterialTextAppearance are tried in that order. A negative result
            // means neither gave a size, and the current line height is kept.
            int lineHeight = findDimensionPixelSize(getContext(), obtainStyledAttributes, 1, 2);
            obtainStyledAttributes.recycle();
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
