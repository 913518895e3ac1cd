package app.jalnelor.ui;

import android.content.Context;
import android.content.DialogInterface;

import alert.AlertParams;

import app.markdown.MarkdownRenderer;

/**
 * The app's dialog builder: params collects title, message, view and buttons, and
 * MarkdownRenderer.buildDialog makes the AlertDialog from them.
 */
public class DialogBuilder extends MarkdownRenderer {
    public final AlertParams params;

    public DialogBuilder(Context context) {
        super(context);
        this.params = (AlertParams) holder;
    }

    /** The negative button, labelled Cancel. */
    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        params.negativeButtonText = params.context.getString(android.R.string.cancel);
        params.negativeButtonListener = listener;
    }

    /** The positive button. */
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text.toString();
        params.positiveButtonListener = listener;
    }
}
