// Stand-in for appcompat's AlertController.AlertParams: what a dialog builder collects.
package c;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class c_2 extends dialogs.DialogParams {
    public final Context a;
    public final LayoutInflater b;
    public Drawable c;
    public CharSequence d;
    public View e;
    public String f;
    public String g;
    public DialogInterface.OnClickListener h;
    public String i;
    public DialogInterface.OnClickListener j;
    public DialogInterface.OnCancelListener k;
    public h.n_2 l;
    public Object m;
    public DialogInterface.OnClickListener n;
    public View o;
    public boolean p;
    public int q = -1;

    public c_2(Context context) {
        this.a = context;
        this.b = LayoutInflater.from(context);
    }
}
