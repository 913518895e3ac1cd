package X;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for recyclerview's FastScroller (package-private there, so it cannot be extended): the
 * fields its scroll listener reads and writes, and f(state) which sets the state.
 */
public class u_2 {
    public RecyclerView s;
    public int a;
    public int k;
    public int l;
    public int n;
    public int o;
    public int q;
    public int r;
    public int v;
    public boolean t;
    public boolean u;

    public void f(int state) {
        this.v = state;
    }
}
