// Stand-in for appcompat's AlertController (package-private there): holds what the dialog shows
// until c.g_2.onCreate passes it on; the view fields t, u, v stay null.
package c;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class f_2 {
    public final g_2 dialog;
    public CharSequence d, e;
    public View w, g;
    public boolean h;
    public Drawable s;
    public ImageView t;
    public TextView u, v;
    public ListView f;
    public ListAdapter x;
    public int y = -1, A, B, C;

    public f_2(g_2 dialog) {
        this.dialog = dialog;
    }

    /** Sets button which (DialogInterface.BUTTON_*) of the dialog. */
    public void c(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(which, text, listener);
    }
}
