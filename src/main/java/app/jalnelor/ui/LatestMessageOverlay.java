package app.jalnelor.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * "Jump to latest" button over a message list: shown while the list can still scroll down, a tap
 * scrolls to the last item.
 */
public final class LatestMessageOverlay implements View.OnClickListener {
    public final RecyclerView list;

    public final View button;

    public LatestMessageOverlay(RecyclerView list, View button) {
        this.list = list;
        this.button = button;
        button.setOnClickListener(this);
        updateVisibility();
    }

    public final void updateVisibility() {
        this.button.setVisibility(this.list.canScrollVertically(1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.Adapter adapter = this.list.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            this.list.scrollToPosition(adapter.getItemCount() - 1);
        }
        this.button.setVisibility(View.GONE);
    }
}
