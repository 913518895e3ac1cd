/*
 * Keeps the TappableTextView row as a typed field while also passing it to RecyclerView as the
 * item view.
 */
package app.jalnelor.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class DelegatingHolder extends RecyclerView.ViewHolder {
    public final TappableTextView row;

    public DelegatingHolder(TappableTextView row) {
        super(row);
        this.row = row;
    }
}
