package app.jalnelor.ui;

import android.content.DialogInterface;

import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function0;

/**
 * Confirm button of the restore dialogs. Mode 0 imports the personal weights of a model backup,
 * mode 1 merges a workspace backup (existing message ids are skipped). ImportTask deletes the
 * staging folder either way.
 */
public final class RestoreConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public final RestoredState state;

    public final int mode;

    public RestoreConfirmListener(MainActivity activity, RestoredState state, int mode) {
        this.activity = activity;
        this.state = state;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Function0 task = this.mode == 0 ? new ImportTask(this.state, this.activity) : new ImportTask(this.activity, this.state);
        MainActivity.startSaving(this.activity, "", null, null, task, 14);
    }
}
