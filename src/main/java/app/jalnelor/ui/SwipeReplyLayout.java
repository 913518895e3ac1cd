/*
 * A frame layout whose first child can be dragged sideways; releasing it far enough runs a
 * callback. onInterceptTouchEvent watches down and move events. Once a mostly horizontal drag is
 * seen, it sets swiping and stops the parent from intercepting. onTouchEvent then moves the child,
 * fires the callback on a long enough release, and animates the child back. setEnabledForReply
 * turns the behavior off entirely.
 */
package app.jalnelor.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class SwipeReplyLayout extends FrameLayout {
    public float startX;
    public float startY;
    public boolean swiping;
    public final Function0 callback;
    public boolean enabledForReply;
    public final float swipeThreshold;

    public SwipeReplyLayout(MainActivity mainActivity, Function0 actionRunnable) {
        super(mainActivity);
        this.callback = actionRunnable;
        this.enabledForReply = true;
        // The threshold is 56 dp in pixels, and drags are clamped at 1.4 times that. At density 2
        // this is 112 px, clamped at 156.8 px.
        this.swipeThreshold = 56 * getResources().getDisplayMetrics().density;
    }

    public final boolean getEnabledForReply() {
        return enabledForReply;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        if (!this.enabledForReply) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        // Down (0) records the start point and clears any earlier swipe; move (2) measures the
        // offset from that point.
        if (actionMasked == 0) {
            this.startX = motionEvent.getX();
            this.startY = motionEvent.getY();
            this.swiping = false;
        } else if (actionMasked == 2) {
            float x = motionEvent.getX() - this.startX;
            float y = motionEvent.getY() - this.startY;
            // A mostly horizontal drag beyond twice the touch slop starts a swipe.
            if (Math.abs(x) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2 && Math.abs(x) > Math.abs(y) * 1.5d) {
                this.swiping = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        // Returning swiping keeps the layout intercepting the remaining events of a gesture once a
        // swipe has begun.
        return this.swiping;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // Touches that are not part of a swipe get the normal FrameLayout handling.
        if (!this.swiping) {
            return super.onTouchEvent(motionEvent);
        }
        // At least one child is needed here; only the first child moves.
        View childAt = getChildAt(0);
        int actionMasked = motionEvent.getActionMasked();
        float f = this.swipeThreshold;
        // Up (1) and cancel (3) fall through to the release block, move (2) drags the child, and
        // any other action is consumed unchanged.
        if (actionMasked != 1) {
            if (actionMasked != 2) {
                if (actionMasked != 3) {
                    return true;
                }
            } else {
                // The child follows the finger's offset from startX, clamped equally in both
                // directions.
                childAt.setTranslationX(RangesKt.coerceIn(motionEvent.getX() - this.startX, -f * 1.4f, f * 1.4f));
                return true;
            }
        }
        // The callback fires only on a real up, not a cancel, and only when the child was dragged
        // at least the threshold in either direction.
        if (motionEvent.getActionMasked() == 1 && Math.abs(childAt.getTranslationX()) >= f) {
            performHapticFeedback(3);
            this.callback.invoke();
        }
        // After the release block the child always slides back over 160 ms, swiping resets and the
        // parent may intercept again.
        childAt.animate().translationX(0.0f).setDuration(160L).start();
        this.swiping = false;
        getParent().requestDisallowInterceptTouchEvent(false);
        return true;
    }

    public final void setEnabledForReply(boolean enabledForReply) {
        this.enabledForReply = enabledForReply;
    }
}
