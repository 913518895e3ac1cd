/*
 * Action that dismisses the stored bottom-sheet dialog and returns Unit; kind 0 and every other
 * kind behave the same, so kind only tells instances apart.
 */
package app.jalnelor.ui;

import kotlin.Unit;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import jalnelor.ui.Action;

public final class DialogDismissTask implements Action {
    public final int kind;
    public final BottomSheetDialog listener;

    public DialogDismissTask(final BottomSheetDialog dialog, final int kind) {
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
