/*
 * Handles a dialog button click by asking the RestoredState it holds to delete its staging. The
 * button index is ignored and both kind branches run the same steps, so each click has one
 * outcome.
 */
package app.jalnelor.ui;

import android.content.DialogInterface;

import dev.jalnelor.MainActivity;

public final class ClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RestoredState state;

    public ClickListener(RestoredState restoredState, int kind) {
        this.kind = kind;
        this.state = restoredState;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        RestoredState restoredState = this.state;
        // which is never read, so any button of the dialog leads to the same delete.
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
