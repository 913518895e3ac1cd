/*
 * Frame layout that turns a mostly horizontal drag into a swipe callback while leaving nested
 * horizontal lists free to scroll. On each ACTION_DOWN it records the start point and checks
 * whether the touch lies over a horizontal RecyclerView anywhere in its subtree. If it does not, a
 * move that travels far enough sideways with little vertical drift makes it intercept the gesture.
 * The following ACTION_UP then reports the direction to the listener.
 */
package app.jalnelor.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.jalnelor.MainActivity;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.IntIterator;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import jalnelor.ui.ActionCallback;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeFrameLayout extends FrameLayout {
    public float downX;
    public float downY;
    public boolean swiping;
    public boolean horizontalChildTouched;
    public final ActionCallback listener;

    public SwipeFrameLayout(MainActivity mainActivity, ActionCallback actionCallback) {
        super(mainActivity);
        this.listener = actionCallback;
    }

    /**
     * Searches depth-first. A RecyclerView with a horizontal LinearLayoutManager matches when its
     * visible on-screen rectangle contains the event's raw coordinates; otherwise every child of a
     * ViewGroup is searched, including a RecyclerView's own children.
     */
    public static boolean hasHorizontalScrollerAt(View view, MotionEvent motionEvent) {
        LinearLayoutManager linearLayoutManager = null;
        if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                linearLayoutManager = (LinearLayoutManager) layoutManager;
            }
            if (linearLayoutManager != null && linearLayoutManager.getOrientation() == 0) {
                Rect rect = new Rect();
                if (view.getGlobalVisibleRect(rect) && rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            IntProgression range = RangesKt.until(0, viewGroup.getChildCount());
            if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                Iterator iterator = range.iterator();
                while (iterator.hasNext()) {
                    View childAt = viewGroup.getChildAt(((IntIterator) iterator).nextInt());
                    Intrinsics.checkNotNullExpressionValue(childAt, "getChildAt(...)");
                    if (hasHorizontalScrollerAt(childAt, motionEvent)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        int actionMasked = motionEvent.getActionMasked();
        // ACTION_DOWN (0) starts a new gesture and clears any swipe left over from before.
        if (actionMasked == 0) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.swiping = false;
            this.horizontalChildTouched = hasHorizontalScrollerAt(this, motionEvent);
        }
        // ACTION_MOVE (2) becomes a swipe when total horizontal travel exceeds 64 dp and vertical
        // drift stays under 32 dp. At density 2.75 that means more than 176 px across and less
        // than 88 px up or down.
        if (!this.horizontalChildTouched && motionEvent.getActionMasked() == 2
                && Math.abs(motionEvent.getX() - this.downX) > 64 * getResources().getDisplayMetrics().density
                && Math.abs(motionEvent.getY() - this.downY) < 32 * getResources().getDisplayMetrics().density) {
            this.swiping = true;
        }
        // Returning true takes the gesture away from the children, and its remaining events arrive
        // in onTouchEvent.
        return this.swiping;
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        if (!this.swiping) {
            return super.onTouchEvent(motionEvent);
        }
        // ACTION_UP (1) ends the swipe. Ending left of the start gives 1, and ending at or right
        // of it gives -1; performClick runs before the listener.
        if (motionEvent.getActionMasked() == 1) {
            this.swiping = false;
            super.performClick();
            int direction = motionEvent.getX() < this.downX ? 1 : -1;
            this.listener.invoke(Integer.valueOf(direction));
        }
        // ACTION_CANCEL (3) drops the swipe without calling the listener.
        if (motionEvent.getActionMasked() == 3) {
            this.swiping = false;
        }
        return true;
    }
}
