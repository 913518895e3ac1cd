package app.jalnelor.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows the scrolling of a message list: atBottom says whether the newest message is in view
 * (a sent note scrolls the list only then), and the "jump to latest" overlay, if any, is updated.
 */
public final class ScrollTracker {
    public final RecyclerView list;

    public final LatestMessageOverlay overlay;

    public boolean atBottom = true;

    public ScrollTracker(RecyclerView list, LatestMessageOverlay overlay) {
        this.list = list;
        this.overlay = overlay;
    }

    public final void onScroll() {
        this.atBottom = !this.list.canScrollVertically(1);
        if (this.overlay != null) {
            this.overlay.updateVisibility();
        }
    }
}
