/*
 * When the backup password dialog is dismissed, by any route, this listener erases the typed text
 * from the password fields and removes the dialog from the activity's selectedItems collection.
 */
package app.jalnelor.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import alert.AlertDialog;

import dev.jalnelor.MainActivity;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final BackupPasswordLayout passwordFields;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public DialogDismissListener2(BackupPasswordLayout backupPasswordLayout, MainActivity mainActivity, AlertDialog dialogHolder) {
        this.passwordFields = backupPasswordLayout;
        this.activity = mainActivity;
        this.dialog = dialogHolder;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        BackupPasswordLayout backupPasswordLayout;
        Editable text2;
        int i = MainActivity.FLAG_VALUE;
        backupPasswordLayout = this.passwordFields;
        backupPasswordLayout.passwordField.getText().clear();
        // The confirm field may be null, and then only the password field is cleared.
        EditText editText = backupPasswordLayout.confirmField;
        if (editText != null && (text2 = editText.getText()) != null) {
            text2.clear();
        }
        this.activity.selectedItems.remove(this.dialog);
    }
}
