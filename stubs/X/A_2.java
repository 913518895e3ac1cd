package X;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Stand-in for androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup under its obfuscated
 * name: i(position) is the span size, k() drops the cached span indices.
 */
public abstract class A_2 extends GridLayoutManager.SpanSizeLookup {
    public abstract int i(int position);

    @Override
    public final int getSpanSize(int position) {
        return i(position);
    }

    public void k() {
        invalidateSpanIndexCache();
    }
}
