package app.jalnelor.ui;

import recycler.BaseHolder;

/**
 * Keeps the row as a typed RowView field alongside the base holder's view.
 */
public final class DelegatingHolder extends BaseHolder {
    public final TappableTextView row;

    public DelegatingHolder(TappableTextView row) {
        super(row);
        this.row = row;
    }
}
