package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for recyclerview's FastScroller (package-private there, so it cannot be extended): the
 * fields its scroll listener reads and writes, and setState(state).
 */
public class FastScroller {
    public RecyclerView recyclerView;
    public int scrollbarMinimumRange;
    public int verticalThumbHeight;
    public int verticalThumbCenterY;
    public int horizontalThumbWidth;
    public int horizontalThumbCenterX;
    public int recyclerViewWidth;
    public int recyclerViewHeight;
    public int state;
    public boolean needVerticalScrollbar;
    public boolean needHorizontalScrollbar;

    public void setState(int state) {
        this.state = state;
    }
}
