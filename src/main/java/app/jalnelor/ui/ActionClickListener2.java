/*
 * Click listener that runs the stored ActionRunnable2 whenever its view is clicked; the kind field
 * picks a branch, but every branch, any unknown kind included, makes the same run call, so kind
 * only tells instances apart.
 */
package app.jalnelor.ui;

import android.view.View;

public final class ActionClickListener2 extends Object implements View.OnClickListener {
    public final int kind;
    public final ActionRunnable2 listener;

    public ActionClickListener2(final ActionRunnable2 action, final int kind) {
        super();
        this.kind = kind;
        this.listener = action;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                this.listener.run();
                break;
            }
            case 1: {
                this.listener.run();
                break;
            }
            default: {
                this.listener.run();
                break;
            }
        }
    }
}
