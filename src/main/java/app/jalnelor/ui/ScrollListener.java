package app.jalnelor.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends X.Z_2 {

    public final Object target;
    public final int kind;

    public ScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void b(RecyclerView recyclerView, int dx, int dy) {
        // Kind 0 forwards the scroll to a ScrollTracker; every other kind expects target to be an
        // X.u_2.
        switch (this.kind) {
            case 0:
                ((ScrollTracker) this.target).onScroll();
                return;
            default:
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                X.u_2 scroller = (X.u_2) this.target;
                int computeVerticalScrollRange = scroller.s.computeVerticalScrollRange();
                int verticalSize = scroller.r;
                int minSize = scroller.a;
                // An axis counts only when its range exceeds the size and the size is at least a.
                scroller.t = computeVerticalScrollRange - verticalSize > 0 && verticalSize >= minSize;
                int computeHorizontalScrollRange = scroller.s.computeHorizontalScrollRange();
                int horizontalSize = scroller.q;
                scroller.u = computeHorizontalScrollRange - horizontalSize > 0 && horizontalSize >= minSize;
                boolean needsVertical = scroller.t;
                if (!needsVertical && !scroller.u) {
                    if (scroller.v != 0) {
                        scroller.f(0);
                        return;
                    }
                    return;
                }
                if (needsVertical) {
                    float verticalOffset = computeVerticalScrollOffset;
                    float verticalRange = computeVerticalScrollRange;
                    float verticalExtent = verticalSize;
                    // Example: offset 100, extent 500, range 2000 gives l = (250 + 100) * 500 /
                    // 2000 = 87, with 87.5 truncated by the int cast.
                    scroller.l = (int) ((((verticalExtent / 2.0f) + verticalOffset) * verticalExtent) / verticalRange);
                    // Same example: k = min(500, 250000 / 2000) = 125. This line is reached only
                    // when the range exceeds verticalSize.
                    scroller.k = Math.min(verticalSize, (verticalSize * verticalSize) / computeVerticalScrollRange);
                }
                if (scroller.u) {
                    float horizontalOffset = computeHorizontalScrollOffset;
                    float horizontalRange = computeHorizontalScrollRange;
                    float horizontalExtent = horizontalSize;
                    scroller.o = (int) ((((horizontalExtent / 2.0f) + horizontalOffset) * horizontalExtent) / horizontalRange);
                    scroller.n = Math.min(horizontalSize, (horizontalSize * horizontalSize) / computeHorizontalScrollRange);
                }
                int state = scroller.v;
                // Only states 0 and 1 lead to f(1); any other state is left as it is.
                if (state == 0 || state == 1) {
                    scroller.f(1);
                    return;
                }
                return;
        }
    }
}
