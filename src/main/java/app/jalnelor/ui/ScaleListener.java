/*
 * Turns pinch gestures on a ZoomImageView into zoom steps around the pinch centre.
 */
package app.jalnelor.ui;

import android.view.ScaleGestureDetector;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final ZoomImageView owner;

    public ScaleListener(ZoomImageView zoomImageView) {
        this.owner = zoomImageView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");

        // Because onScale returns true, each factor is relative to the previous event, so it
        // multiplies the current scale. The product is held to 1–5; for example, 4 × 1.5 = 6
        // becomes 5.
        ZoomImageView.zoomAt(
                this.owner,
                RangesKt.coerceIn(
                    detector.getScaleFactor() * this.owner.scale, 1.0f, 5.0f
                ),
                detector.getFocusX(),
                detector.getFocusY()
        );
        return true;
    }
}
