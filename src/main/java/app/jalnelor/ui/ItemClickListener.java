package app.jalnelor.ui;

import android.view.View;

/**
 * Every kind does the same thing: it passes the tile's route to the callback.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final d1.l_2 callback;
    public final Tile item;

    public ItemClickListener(d1.l_2 callback, Tile tile, int i) {
        this.kind = i;
        this.callback = callback;
        this.item = tile;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                // kind only tells instances apart. It does not change the result.
                this.callback.c(this.item.route);
                return;
            case 1:
                this.callback.c(this.item.route);
                return;
            case 2:
                this.callback.c(this.item.route);
                return;
            case 3:
                this.callback.c(this.item.route);
                return;
            default:
                this.callback.c(this.item.route);
                return;
        }
    }
}
