/*
 * Turns touches on an image button into hold gestures. A press posts holdRunnable to run after 300
 * ms, and once holding is true a drag left past 100 dp cancels, a drag up past 65 dp locks, and
 * lifting releases an unlocked hold. The four actions are replaceable Function0 fields, while
 * downX, downY, holding, locked and swipedCancel carry state between the events of one touch
 * sequence. A touch that never becomes a hold and is not cancelled ends in performClick.
 */
package app.jalnelor.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageButton;

import animation.DelayedTask;
import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

// Button that starts a hold action on long press; a swipe left cancels it and a swipe up locks it.
public final class HoldGestureView extends AppCompatImageButton {
    public static final int IDLE_STATE = 0;
    public Function0 startHold;
    public Function0 releaseHold;
    public Function0 cancelHold;
    public Function0 lockHold;
    public boolean gesturesEnabled;
    public final Handler handler;
    public final DelayedTask holdRunnable;
    public float downX;
    public float downY;
    public boolean holding;
    public boolean locked;
    public boolean swipedCancel;

    public HoldGestureView(MainActivity mainActivity) {
        super(mainActivity, null);
        // These placeholder tasks run until callers install real actions through the setters.
        this.startHold = new SimpleTask(3);
        this.releaseHold = new SimpleTask(4);
        this.cancelHold = new SimpleTask(4);
        this.lockHold = new SimpleTask(4);
        this.gesturesEnabled = true;
        // Uses the main looper so the delayed hold runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.holdRunnable = new DelayedTask(4, this);
    }

    public final Function0 getCancelHold() {
        return this.cancelHold;
    }

    public final boolean getGesturesEnabled() {
        return this.gesturesEnabled;
    }

    public final Function0 getLockHold() {
        return this.lockHold;
    }

    public final Function0 getReleaseHold() {
        return this.releaseHold;
    }

    public final Function0 getStartHold() {
        return this.startHold;
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        // Drops a pending hold so it cannot fire after the view has left the window.
        this.handler.removeCallbacks(this.holdRunnable);
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // With gestures disabled and no hold in progress, the button behaves normally. A hold
        // already underway is still tracked even if gestures are disabled mid-hold.
        if (!this.gesturesEnabled && !this.holding) {
            return super.onTouchEvent(event);
        }
        int actionMasked = event.getActionMasked();
        Handler handler = this.handler;
        DelayedTask holdRunnable = this.holdRunnable;
        // ACTION_DOWN records raw screen coordinates and resets every flag for the new sequence.
        if (actionMasked == 0) {
            this.downX = event.getRawX();
            this.downY = event.getRawY();
            this.holding = false;
            this.locked = false;
            this.swipedCancel = false;
            handler.postDelayed(holdRunnable, 300L);
        } else if (actionMasked != 1) {
            if (actionMasked == 2) {
                if (this.holding && !this.locked) {
                    // The threshold scales with screen density. At density 2.0 it is −200 px, so a
                    // drag more than 200 px left cancels.
                    float cancelThreshold = -100 * getResources().getDisplayMetrics().density;
                    if (event.getRawX() - this.downX < cancelThreshold) {
                        // Returning here stops the same move event from also locking the hold.
                        handler.removeCallbacks(holdRunnable);
                        this.holding = false;
                        this.swipedCancel = true;
                        this.cancelHold.invoke();
                        return true;
                    }
                    // The locked flag gates this branch, so lockHold runs at most once per
                    // sequence and later moves are ignored.
                    if (event.getRawY() - this.downY < -65 * getResources().getDisplayMetrics().density) {
                        this.locked = true;
                        this.lockHold.invoke();
                    }
                }
            } else if (actionMasked == 3) {
                // ACTION_CANCEL cancels only an unlocked hold. A locked hold is left for its own
                // controls.
                handler.removeCallbacks(holdRunnable);
                if (this.holding && !this.locked) {
                    this.cancelHold.invoke();
                }
                this.holding = false;
            }
        } else {
            // On ACTION_UP, a locked hold stays active and only an unlocked hold is released. A
            // touch that neither held nor swiped to cancel counts as a click.
            handler.removeCallbacks(holdRunnable);
            if (this.holding) {
                if (!this.locked) {
                    this.releaseHold.invoke();
                }
            } else if (!this.swipedCancel) {
                super.performClick();
            }
            // Lets the parent intercept touches again once the gesture ends.
            getParent().requestDisallowInterceptTouchEvent(false);
            this.holding = false;
        }
        return true;
    }

    @Override // android.view.View
    public final boolean performClick() {
        // Always reports the click as handled.
        super.performClick();
        return true;
    }

    public final void setCancelHold(Function0 action) {
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.cancelHold = action;
    }

    public final void setGesturesEnabled(boolean enabled) {
        this.gesturesEnabled = enabled;
    }

    public final void setLockHold(Function0 action) {
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.lockHold = action;
    }

    public final void setReleaseHold(Function0 action) {
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.releaseHold = action;
    }

    public final void setStartHold(Function0 action) {
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.startHold = action;
    }
}
