/*
 * Editor action listener that turns one IME action code, 6, into a click on the stored view and
 * consumes it; any other action returns false so the default handling runs.
 */
package app.jalnelor.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class ImeActionListener extends Object implements TextView.OnEditorActionListener {
    public final TextView melange;

    public ImeActionListener(final TextView melange) {
        super();
        this.melange = melange;
    }

    public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        if (n == 6) {
            this.melange.performClick();
            return true;
        }
        return false;
    }
}
