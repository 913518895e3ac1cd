// Stand-in: the app's dialog builder (p0.b_2) under other member names.
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

public class DialogBuilder extends p0.b_2 {
    public final Object params;

    public DialogBuilder(Context context) {
        super(context);
        this.params = g;
    }

    public void setCancelButton(DialogInterface.OnClickListener listener) {
        c(listener);
    }

    public void makeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        d(text, listener);
    }

    /** A message set under its other name is shown too. */
    @Override
    public c.g_2 buildDialog() {
        c.c_2 p = (c.c_2) g;
        if (p.f == null) {
            p.f = p.message;
        }
        return super.buildDialog();
    }
}
