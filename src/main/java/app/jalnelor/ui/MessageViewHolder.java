/*
 * Row holder that keeps the row's root LinearLayout as container, so the adapter can clear and
 * refill it on every bind.
 */
package app.jalnelor.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class MessageViewHolder extends RecyclerView.ViewHolder {
    
    public final LinearLayout container;

    public MessageViewHolder(LinearLayout container) {
        super(container);
        this.container = container;
    }
}
