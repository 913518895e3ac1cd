/*
 * Watches the recycler's own layout changes and forces every listed item to rebind when the view's
 * width differs from its previous width.
 */
package app.jalnelor.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final RecyclerView recyclerView;
    public final List items;

    public LayoutChangeListener(RecyclerView recyclerView, List list) {
        this.recyclerView = recyclerView;
        this.items = list;
    }

    // Rebinds all items when the width changes.
    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Arguments are the new left, top, right and bottom followed by the old four, so a change
        // from 1080 to 1920 pixels wide triggers this while a height-only change does not. The
        // null payload requests a full rebind, and items.size() must match the adapter's count.
        if (i3 - i != i7 - i5) {
            RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, this.items.size(), null);
            }
        }
    }
}
