/*
 * Clears the activity's activePopup when the tracked PopupMenu is dismissed, but only while it is
 * still the active popup, so a late dismiss of an older menu leaves a newer popup's reference in
 * place.
 */
package app.jalnelor.ui;

import android.widget.PopupMenu;

import dev.jalnelor.MainActivity;

public final class PopupDismissListener implements PopupMenu.OnDismissListener {
    public final MainActivity activity;
    public final PopupMenu menu;

    public PopupDismissListener(MainActivity mainActivity, PopupMenu popupMenu) {
        this.activity = mainActivity;
        this.menu = popupMenu;
    }

    @Override // android.widget.PopupMenu.OnDismissListener
    public final void onDismiss(PopupMenu popupMenu) {
        MainActivity mainActivity = this.activity;
        if (mainActivity.activePopup == this.menu) {
            mainActivity.activePopup = null;
        }
    }
}
