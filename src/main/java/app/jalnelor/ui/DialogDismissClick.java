package app.jalnelor.ui;

import android.view.View;

import dialog.SheetDialog;
import kotlin.jvm.functions.Function1;

/**
 * Click handler that dismisses the dialog before passing the boxed index to the callback.
 */
public final class DialogDismissClick implements View.OnClickListener {
    public final SheetDialog dialog;
    public final Function1 listener;
    public final int index;

    public DialogDismissClick(final SheetDialog dialog, final Function1 listener, final int index) {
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
