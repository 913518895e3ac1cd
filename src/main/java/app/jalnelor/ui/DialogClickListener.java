/*
 * Runs one dialog action, chosen by mode, when any button this listener is bound to is pressed;
 * which is ignored.
 */
package app.jalnelor.ui;

import android.content.DialogInterface;
import android.content.Intent;

import dev.jalnelor.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final MainActivity activity;

    public DialogClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Modes 0 to 2 each pass a MenuActionTask with its own code to MainActivity.startSaving
        // and differ otherwise only in the shown message, which is empty for mode 0. Any other
        // mode opens the system folder picker.
        switch (this.mode) {
            case 0:
                MainActivity activity = this.activity;
                MainActivity.startSaving(activity, "", null, null, new MenuActionTask(activity, 16), 14);
                break;
            case 1:
                activity = this.activity;
                MainActivity.startSaving(activity, "Speech model installed", null, null, new MenuActionTask(activity, 24), 14);
                break;
            case 2:
                activity = this.activity;
                MainActivity.startSaving(activity, "Suggestions refreshed", null, null, new MenuActionTask(activity, 26), 14);
                break;
            default:
                int flag = MainActivity.FLAG_VALUE;
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                intent.addFlags(195);
                // The chosen folder comes back to the activity's onActivityResult under request
                // code 13.
                this.activity.startActivityForResult(intent, 13);
        }
    }
}
