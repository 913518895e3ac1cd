/*
 * Keeps the row's LinearLayout as container so BoardAdapter can clear and refill it on each bind.
 */
package app.jalnelor.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class BoardViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;

    public BoardViewHolder(LinearLayout linearLayout) {
        super(linearLayout);
        container = linearLayout;
    }
}
