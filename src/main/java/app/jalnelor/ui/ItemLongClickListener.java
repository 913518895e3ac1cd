package app.jalnelor.ui;

import android.view.View;

/**
 * All kinds pass the tile's route to the callback.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final d1.l_2 callback;
    public final Tile item;

    public ItemLongClickListener(d1.l_2 callback, Tile tile, int i) {
        this.kind = i;
        this.callback = callback;
        this.item = tile;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View it) {
        switch (this.kind) {
            case 0:
                this.callback.c(this.item.route);
                // Returning true consumes the long press, so no click follows.
                return true;
            case 1:
                this.callback.c(this.item.route);
                return true;
            default:
                this.callback.c(this.item.route);
                return true;
        }
    }
}
