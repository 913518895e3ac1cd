/*
 * Forwards a popup menu click to a Kotlin function, passing the item's id boxed as an Integer, and
 * always returns true so the click counts as handled.
 */
package app.jalnelor.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function1;

public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    public final Function1 handler;

    public MenuItemClickHandler(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i = MainActivity.FLAG_VALUE;
        Integer num = menuItem.getItemId();
        this.handler.invoke(num);
        return true;
    }
}
