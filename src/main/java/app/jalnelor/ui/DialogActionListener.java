package app.jalnelor.ui;

import android.content.DialogInterface;

import dev.jalnelor.MainActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final d1.a_2 callback;

    public DialogActionListener(d1.a_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button is ignored. Kind 0 runs callback as an ExportTask, and any other kind
        // runs it as a FolderImportTask. A mismatched callback throws ClassCastException on click.
        switch (kind) {
            case 0: {
                int flag = MainActivity.flagValue;
                ((ExportTask) this.callback).a();
                break;
            }
            default: {
                int flag = MainActivity.flagValue;
                ((FolderImportTask) this.callback).a();
                break;
            }
        }
    }
}
