/*
 * Image view with pinch zoom and drag panning. scale, panX and panY are applied only at draw time,
 * around the view centre, on top of the normal image matrix. Zoom and touch handling change them,
 * and clampToBounds runs after each change and on resize to keep the image's edges from being
 * dragged inside the view.
 */
package app.jalnelor.ui;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import dev.jalnelor.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class ZoomImageView extends AppCompatImageView {
    /**
     * Offset in pixels of the image centre from the view centre, held by clampToBounds within half
     * the zoomed image's overflow.
     */
    public float panX;
    public float panY;
    /**
     * Pointer position from the previous touch event, used as the start of the next drag step.
     */
    public float lastX;
    public float lastY;

    /**
     * ScaleListener keeps it within 1 to 5; zoomAt stores whatever value it receives.
     */
    public float scale = 1.0f;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    // Zooms to newScale while keeping the focus point fixed on screen
    public static final void zoomAt(ZoomImageView view, float newScale, float focusX, float focusY) {
        float ratio = newScale / view.scale;
        
        // Example: width 1000, focusX 700, panX 0 and scale going from 1 to 2 give panX = 200 + (0
        // − 200) × 2 = −200, so the image point under x = 700 stays at 700.
        view.panX = focusX - (view.getWidth() / 2.0f) + (view.panX - (focusX - (view.getWidth() / 2.0f))) * ratio;
        
        view.panY = focusY - (view.getHeight() / 2.0f) + (view.panY - (focusY - (view.getHeight() / 2.0f))) * ratio;

        view.scale = newScale;
        view.clampToBounds();
        view.invalidate();
    }

    public ZoomImageView(MainActivity activity) {
        super(activity);
        this.scaleDetector = new ScaleGestureDetector(activity, new ScaleListener(this));
        this.gestureDetector = new GestureDetector(activity, new TapListener(this, 1));
    }

    public final void clampToBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rectF = new RectF(0.0f, 0.0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rectF);
        // The allowed pan is half of what the zoomed image exceeds the view by. An image narrower
        // than the view gets 0, which pins it centred.
        float maxPanX = RangesKt.coerceAtLeast(((rectF.width() * this.scale) - getWidth()) / 2.0f, 0.0f);
        float maxPanY = RangesKt.coerceAtLeast(((rectF.height() * this.scale) - getHeight()) / 2.0f, 0.0f);
        this.panX = RangesKt.coerceIn(this.panX, -maxPanX, maxPanX);
        this.panY = RangesKt.coerceIn(this.panY, -maxPanY, maxPanY);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int saveCount = canvas.save();
        canvas.translate(this.panX, this.panY);
        float scale = this.scale;
        canvas.scale(scale, scale, getWidth() / 2.0f, getHeight() / 2.0f);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        clampToBounds();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        this.scaleDetector.onTouchEvent(motionEvent);
        this.gestureDetector.onTouchEvent(motionEvent);
        // Pans only for action code 2, while no pinch is running and the image is zoomed in. lastX
        // and lastY are updated on every event, so each step measures from the previous event.
        if (motionEvent.getActionMasked() == 2 && !this.scaleDetector.isInProgress() && this.scale > 1.0f) {
            this.panX = (motionEvent.getX() - this.lastX) + this.panX;
            this.panY = (motionEvent.getY() - this.lastY) + this.panY;
            clampToBounds();
            invalidate();
        }
        this.lastX = motionEvent.getX();
        this.lastY = motionEvent.getY();
        return true;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }
}
