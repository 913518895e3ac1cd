/*
 * Click listener for a tile that passes the tile's route to the callback. Every kind branch makes
 * the same call, so kind has no effect on behaviour and any value, including ones above 3, takes
 * the same path.
 */
package app.jalnelor.ui;

import android.view.View;
import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Function1 callback;
    public final Tile item;

    public ItemClickListener(Function1 callback, Tile tile, int i) {
        this.kind = i;
        this.callback = callback;
        this.item = tile;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.item.route);
                return;
            case 1:
                this.callback.invoke(this.item.route);
                return;
            case 2:
                this.callback.invoke(this.item.route);
                return;
            case 3:
                this.callback.invoke(this.item.route);
                return;
            default:
                this.callback.invoke(this.item.route);
                return;
        }
    }
}
