/*
 * Outlines the view a guided tour step points at, once the anchor view has been laid out. It acts
 * only while the guide is active on the step numbered key and the activity shows the screen named
 * index; it then searches the view tree under the root layout for the step's target tag, stores
 * the chosen view and its old foreground on the activity, and draws an accent border over it.
 */
package app.jalnelor.ui;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import dev.jalnelor.MainActivity;

import java.util.Iterator;
import java.util.Objects;

import kotlin.collections.SetsKt;

public final class HighlightLayoutListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;
    public final int key;
    public final String index;

    public HighlightLayoutListener(final MainActivity mainActivity, final int key, final String index) {
        this.activity = mainActivity;
        this.key = key;
        this.index = index;
    }

    @Override
    public final void onLayoutChange(final View anchorView, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        // Removed first so the listener fires once, even when the checks below fail and nothing is
        // drawn.
        anchorView.removeOnLayoutChangeListener(this);
        final MainActivity activity = this.activity;
        final GuideProgress progress = activity.guideProgress;
        if (progress.active && progress.step == this.key && Objects.equals(activity.currentScreen, this.index)) {
            final String target = ((Step) GuideSteps.steps.get(this.key)).target;
            final LinearLayout rootLayout = activity.rootLayout;
            // Look for the view tagged with the step's target first
            final Iterator<View> h = ChildViewWalkerKt.walkChildViews(activity, rootLayout).iterator();
            // The first view in walk order whose tag equals the target wins.
            View highlighted = null;
            while (h.hasNext()) {
                final Object next = h.next();
                if (Objects.equals(((View) next).getTag(2131230903), target)) {
                    highlighted = (View) next;
                    break;
                }
            }
            // Some targets fall back to the composer when they are not on screen
            if (highlighted == null && SetsKt.setOf(new String[] { "feedback", "tag", "task" }).contains(target)) {
                final LinearLayout rootLayout2 = activity.rootLayout;
                final Iterator<View> children = ChildViewWalkerKt.walkChildViews(activity, rootLayout2).iterator();
                while (children.hasNext()) {
                    final Object next2 = children.next();
                    if (Objects.equals(((View) next2).getTag(2131230903), "composer")) {
                        highlighted = (View) next2;
                        break;
                    }
                }
            }
            // With no match on either search, the view tree and the activity fields stay
            // untouched.
            if (highlighted == null) {
                return;
            }
            activity.anchorView = highlighted;
            activity.originalForeground = highlighted.getForeground();
            final GradientDrawable gradientDrawable = new GradientDrawable();
            // A transparent fill keeps the view's content visible; only the 2dp accent stroke with
            // 10dp corners is drawn.
            gradientDrawable.setColor(0);
            gradientDrawable.setStroke(activity.dpToPx(2), activity.createListState().accent);
            gradientDrawable.setCornerRadius(activity.dpToPx(10));
            highlighted.setForeground(gradientDrawable);
            // isReady gates scrolling: the first highlight after it is set scrolls the whole view
            // onto the screen and clears it, and later highlights leave the scroll position alone.
            if (activity.isReady) {
                activity.isReady = false;
                highlighted.requestRectangleOnScreen(new Rect(0, 0, highlighted.getWidth(), highlighted.getHeight()), false);
            }
        }
    }
}
