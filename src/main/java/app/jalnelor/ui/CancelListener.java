/*
 * Handles the cancelling of a dialog by asking the RestoredState it was built with to delete its
 * staging. The kind value picks a branch, but both branches do the same steps, so every kind ends
 * the same way.
 */
package app.jalnelor.ui;

import android.content.DialogInterface;

import dev.jalnelor.MainActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final RestoredState state;

    public CancelListener(RestoredState restoredState, int kind) {
        this.kind = kind;
        this.state = restoredState;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        RestoredState restoredState = this.state;
        // Kind 0 and any other kind run identical steps.
        switch (this.kind) {
            case 0: {
                int unused = MainActivity.instanceCount;
                restoredState.deleteStaging();
                return;
            }
            default: {
                int unused = MainActivity.instanceCount;
                restoredState.deleteStaging();
                return;
            }
        }
    }
}
