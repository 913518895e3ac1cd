/*
 * A no-argument Kotlin callback that dismisses the dialog it was built with and returns Unit;
 * every kind value takes the same path of reading MainActivity.FLAG_VALUE and then dismissing.
 */
package app.jalnelor.ui;

import android.app.Dialog;

import dev.jalnelor.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissDialogTask implements Function0 {
    public final int kind;
    public final Dialog dialog;

    public DismissDialogTask(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        // Each invoke calls dismiss again on the same dialog.
        Dialog dialog = this.dialog;
        switch (this.kind) {
            case 0:
                int i = MainActivity.FLAG_VALUE;
                dialog.dismiss();
                return Unit.INSTANCE;

            default:
                int i2 = MainActivity.FLAG_VALUE;
                dialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
