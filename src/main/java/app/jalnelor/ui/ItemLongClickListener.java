/*
 * Long-press listener that hands the tile's route to the callback; all branches of kind behave
 * alike. Returning true marks the long press as consumed, so Android does not also deliver a click
 * for the same gesture.
 */
package app.jalnelor.ui;

import android.view.View;
import kotlin.jvm.functions.Function1;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Function1 callback;
    public final Tile item;

    public ItemLongClickListener(Function1 callback, Tile tile, int i) {
        this.kind = i;
        this.callback = callback;
        this.item = tile;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View it) {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.item.route);
                return true;
            case 1:
                this.callback.invoke(this.item.route);
                return true;
            default:
                this.callback.invoke(this.item.route);
                return true;
        }
    }
}
