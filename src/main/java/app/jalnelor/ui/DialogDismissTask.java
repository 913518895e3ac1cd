package app.jalnelor.ui;

import kotlin.Unit;
import dialog.SheetDialog;
import jalnelor.ui.Action;

/**
 * Both kinds dismiss the dialog and return Done, so this fits wherever an Action without a result
 * is expected.
 */
public final class DialogDismissTask implements Action {
    public final int kind;
    public final SheetDialog listener;

    public DialogDismissTask(final SheetDialog dialog, final int kind) {
        this.kind = kind;
        this.listener = dialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.listener.dismiss();
                return Unit.INSTANCE;
            }
            default: {
                this.listener.dismiss();
                return Unit.INSTANCE;
            }
        }
    }
}
