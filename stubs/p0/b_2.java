// Stand-in for material's MaterialAlertDialogBuilder: the app's dialog builder. g holds the params
// (c.c_2); MarkdownRenderer.buildDialog makes the AlertDialog from them.
package p0;

import android.content.Context;
import android.content.DialogInterface;

public class b_2 extends app.markdown.MarkdownRenderer {
    public final Object g;

    public b_2(Context context) {
        super(context);
        this.g = holder;
    }

    /** The negative button, labelled Cancel. */
    public void c(DialogInterface.OnClickListener listener) {
        c.c_2 p = (c.c_2) g;
        p.i = p.a.getString(android.R.string.cancel);
        p.j = listener;
    }

    /** The positive button. */
    public void d(CharSequence text, DialogInterface.OnClickListener listener) {
        c.c_2 p = (c.c_2) g;
        p.g = text.toString();
        p.h = listener;
    }
}
