/*
 * Click listener for an entry of a bottom-sheet dialog: it closes the sheet and then passes its
 * boxed index to the callback, so the callback runs with the dialog already dismissed.
 */
package app.jalnelor.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.jvm.functions.Function1;

public final class DialogDismissClick implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final Function1 listener;
    public final int index;

    public DialogDismissClick(final BottomSheetDialog dialog, final Function1 listener, final int index) {
        this.dialog = dialog;
        this.listener = listener;
        this.index = index;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        this.listener.invoke((Object) this.index);
    }
}
