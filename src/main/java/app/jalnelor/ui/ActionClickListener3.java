/*
 * Routes a view click to one of five behaviours chosen by kind, casting target, handler and extra
 * to the types that branch expects. The first constructor fixes kind 3, the backup password check,
 * and stores the dialog in extra and the callback in handler. The second constructor takes any
 * kind but stores its second argument in handler and its third in extra, so callers must pass them
 * in that order. Kinds 1 and 2 give selection mode priority: while any id is selected, a click
 * toggles that message's selection instead of opening anything.
 */
package app.jalnelor.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import alert.AlertDialog;

import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;
    public final Object extra;
    public final Object handler;

    public ActionClickListener3(BackupPasswordLayout passwordLayout, AlertDialog dialog, Function1 callback) {
        this.kind = 3;
        this.target = passwordLayout;
        this.extra = dialog;
        this.handler = callback;
    }

    public ActionClickListener3(KeyEvent.Callback keyEventCallback, Object obj, Object obj2, int index) {
        this.kind = index;
        this.target = keyEventCallback;
        this.handler = obj;
        this.extra = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.target;
                // While the activity's busy2 flag is set the click is dropped, so the callback is
                // never invoked with the string.
                if (activity.busy2) {
                    return;
                }
                ((Function1) this.handler).invoke((String) this.extra);
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) this.target;
                if (!activity.selectedIds.isEmpty()) {
                    activity.toggleSelection(((Message) this.handler).id);
                    return;
                } else if (Intrinsics.areEqual(((ChatState) this.extra).preferences.frontend, "notes")) {
                    activity.openChat((Message) this.handler);
                    return;
                } else {
                    return;
                }
            }
            case 2: {
                MainActivity activity = (MainActivity) this.target;
                if (!activity.selectedIds.isEmpty()) {
                    activity.toggleSelection(((Message) this.handler).id);
                    return;
                }
                // extra may be null, and then the click does nothing.
                Message message = (Message) this.extra;
                if (message != null) {
                    activity.openChat(message.id, true);
                    return;
                }
                return;
            }
            case 3: {
                int i = MainActivity.FLAG_VALUE;
                BackupPasswordLayout backupPasswordLayout = (BackupPasswordLayout) this.target;
                EditText editText = backupPasswordLayout.passwordField;
                // charArray stays null unless both checks pass, and that null is what keeps the
                // dialog open with the error showing.
                char[] charArray = null;
                editText.setError(null);
                EditText editText2 = backupPasswordLayout.confirmField;
                if (editText2 != null) {
                    editText2.setError(null);
                }
                // Length is counted in chars, so a seven-character entry sets the error and stops
                // here. The confirm field may be null, and then only the length rule applies.
                if (editText.getText().length() < 8) {
                    editText.setError("Use at least eight characters");
                } else if (editText2 != null && !Intrinsics.areEqual(editText.getText().toString(), editText2.getText().toString())) {
                    editText2.setError("Passwords do not match");
                    editText2.requestFocus();
                } else {
                    // String.toCharArray returns a new array, so the callback owns a copy it can
                    // wipe after use; the dialog is dismissed before the callback runs.
                    charArray = editText.getText().toString().toCharArray();
                    Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
                }
                if (charArray != null) {
                    ((AlertDialog) this.extra).dismiss();
                    ((Function1) this.handler).invoke(charArray);
                }
                return;
            }
            // Any other kind syncs the checkbox with the message's done flag, then runs the stored
            // runnable.
            default:
                ((CheckBox) this.target).setChecked(((Message) this.handler).done);
                ((ActionRunnable2) this.extra).invoke();
                return;
        }
    }
}
