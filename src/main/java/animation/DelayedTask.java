package animation;

import app.jalnelor.ui.HoldGestureView;

/**
 * Posted task. Mode 4 (HoldGestureView): the hold delay has passed, so the hold starts and the
 * parent stops intercepting the touch stream.
 */
public final class DelayedTask implements Runnable {
    public final int mode;

    public final Object target;

    public DelayedTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        HoldGestureView view = (HoldGestureView) this.target;
        view.holding = true;
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        view.startHold.invoke();
    }
}
