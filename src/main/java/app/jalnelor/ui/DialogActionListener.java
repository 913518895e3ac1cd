/*
 * Adapts a dialog button click to a stored task: kind 0 runs the task as an ExportTask, and any
 * other kind runs it as a FolderImportTask.
 */
package app.jalnelor.ui;

import android.content.DialogInterface;

import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function0;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Function0 callback;

    public DialogActionListener(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and the clicked button are ignored. The callback must be of the type its kind
        // names, or the cast throws ClassCastException.
        switch (kind) {
            case 0: {
                int flag = MainActivity.flagValue;
                ((ExportTask) this.callback).invoke();
                break;
            }
            default: {
                int flag = MainActivity.flagValue;
                ((FolderImportTask) this.callback).invoke();
                break;
            }
        }
    }
}
