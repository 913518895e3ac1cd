/*
 * On dismissal, removes the dialog from the activity's selectedItems list. If the dialog is still
 * the activeDialog, it also clears activeDialog and activeDialogMessageId.
 */
package app.jalnelor.ui;

import android.app.Dialog;
import android.content.DialogInterface;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        MainActivity activity = this.activity;
        ArrayList arrayList = activity.selectedItems;
        Dialog dialog = this.dialog;
        arrayList.remove(dialog);
        // The identity check keeps a newer dialog's tracking intact when an older dialog is
        // dismissed later.
        if (activity.activeDialog == dialog) {
            activity.activeDialog = null;
            activity.activeDialogMessageId = null;
        }
    }
}
