package app.jalnelor.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import dev.jalnelor.MainActivity;

public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    public final d1.l_2 handler;

    public MenuItemClickHandler(d1.l_2 handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i = MainActivity.FLAG_VALUE;
        Integer num = menuItem.getItemId();
        // Passes the clicked item's id to the handler and always reports the click as consumed.
        this.handler.c(num);
        return true;
    }
}
