package app.jalnelor.ui;

import androidx.recyclerview.widget.RecyclerView;

import recycler.FastScroller;

public final class ScrollListener extends RecyclerView.OnScrollListener {

    public final Object target;
    public final int kind;

    public ScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Kind 0 forwards the scroll to a ScrollTracker; every other kind expects target to be an
        // instance of FastScroller.
        switch (this.kind) {
            case 0:
                ((ScrollTracker) this.target).onScroll();
                return;
            default:
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                FastScroller scroller = (FastScroller) this.target;
                int computeVerticalScrollRange = scroller.recyclerView.computeVerticalScrollRange();
                int verticalSize = scroller.recyclerViewHeight;
                int minSize = scroller.scrollbarMinimumRange;
                // An axis counts only when its range exceeds the size and the size is at least minSize.
                scroller.needVerticalScrollbar = computeVerticalScrollRange - verticalSize > 0 && verticalSize >= minSize;
                int computeHorizontalScrollRange = scroller.recyclerView.computeHorizontalScrollRange();
                int horizontalSize = scroller.recyclerViewWidth;
                scroller.needHorizontalScrollbar = computeHorizontalScrollRange - horizontalSize > 0 && horizontalSize >= minSize;
                boolean needsVertical = scroller.needVerticalScrollbar;
                if (!needsVertical && !scroller.needHorizontalScrollbar) {
                    if (scroller.state != 0) {
                        scroller.setState(0);
                        return;
                    }
                    return;
                }
                if (needsVertical) {
                    float verticalOffset = computeVerticalScrollOffset;
                    float verticalRange = computeVerticalScrollRange;
                    float verticalExtent = verticalSize;
                    // Example: offset 100, extent 500, range 2000 gives verticalThumbCenterY = (250 + 100) * 500 /
                    // 2000 = 87, with 87.5 truncated by the int cast.
                    scroller.verticalThumbCenterY = (int) ((((verticalExtent / 2.0f) + verticalOffset) * verticalExtent) / verticalRange);
                    // Same example: verticalThumbHeight = min(500, 250000 / 2000) = 125. This line is reached only
                    // when the range exceeds verticalSize.
                    scroller.verticalThumbHeight = Math.min(verticalSize, (verticalSize * verticalSize) / computeVerticalScrollRange);
                }
                if (scroller.needHorizontalScrollbar) {
                    float horizontalOffset = computeHorizontalScrollOffset;
                    float horizontalRange = computeHorizontalScrollRange;
                    float horizontalExtent = horizontalSize;
                    scroller.horizontalThumbCenterX = (int) ((((horizontalExtent / 2.0f) + horizontalOffset) * horizontalExtent) / horizontalRange);
                    scroller.horizontalThumbWidth = Math.min(horizontalSize, (horizontalSize * horizontalSize) / computeHorizontalScrollRange);
                }
                int state = scroller.state;
                // Only states 0 and 1 lead to setState(1); any other state is left as it is.
                if (state == 0 || state == 1) {
                    scroller.setState(1);
                    return;
                }
                return;
        }
    }
}
