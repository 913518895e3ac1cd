/*
 * Long-click listener whose kind decides how the untyped listener object is used: kinds 0, 1 and 2
 * run it as an ActionRunnable2 and consume the event, while any other kind hands the long click to
 * a ReplyPreview.
 */
package app.jalnelor.ui;

import android.view.View;

public final class ActionLongClickListener extends Object implements View.OnLongClickListener {
    public final int kind;
    public final Object listener;

    public ActionLongClickListener(final int kind, final Object listener) {
        super();
        this.kind = kind;
        this.listener = listener;
    }

    public final boolean onLongClick(final View view) {
        switch (this.kind) {
            // The listener's runtime type must match the kind; an ActionRunnable2 paired with kind
            // 3 fails here with a ClassCastException.
            default: {
                return ((ReplyPreview) this.listener).performLongClick();
            }
            case 2: {
                ((ActionRunnable2) this.listener).run();
                return true;
            }
            case 1: {
                ((ActionRunnable2) this.listener).run();
                return true;
            }
            case 0: {
                ((ActionRunnable2) this.listener).run();
                return true;
            }
        }
    }
}
