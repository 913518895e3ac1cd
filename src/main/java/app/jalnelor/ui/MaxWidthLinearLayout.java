/*
 * LinearLayout whose measured width is capped at maxWidth pixels; a narrower parent passes its own
 * width through.
 */
package app.jalnelor.ui;

import android.widget.LinearLayout;

import dev.jalnelor.MainActivity;

public final class MaxWidthLinearLayout extends LinearLayout {

    public final int maxWidth;

    public MaxWidthLinearLayout(MainActivity activity, int maxWidth) {
        super(activity);

        this.maxWidth = maxWidth;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > this.maxWidth) {
            width = this.maxWidth;
        }

        // The mode becomes AT_MOST even under an exact parent spec: a parent width of 1200 with
        // maxWidth 800 measures against at most 800.
        int constrainedSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        super.onMeasure(constrainedSpec, heightMeasureSpec);
    }
}
