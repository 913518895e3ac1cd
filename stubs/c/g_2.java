// Stand-in for androidx.appcompat.app.AlertDialog under its obfuscated name; the fields that
// MarkdownRenderer.buildDialog writes into k go to the real dialog when it is created.
package c;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

public class g_2 extends androidx.appcompat.app.AlertDialog {
    public final f_2 k = new f_2(this);

    public g_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The dialog theme: an explicit theme id as is, otherwise the context theme's alertDialogTheme. */
    public static int h(Context context, int themeResId) {
        if (((themeResId >>> 24) & 0xff) >= 1) {
            return themeResId;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (k.w != null) {
            setCustomTitle(k.w);
        } else {
            if (k.d != null) setTitle(k.d);
            if (k.s != null) setIcon(k.s);
        }
        if (k.e != null) setMessage(k.e);
        if (k.g != null) {
            setView(k.g);
        } else if (k.f != null) {
            k.f.setAdapter(k.x);
            if (k.y > -1) k.f.setItemChecked(k.y, true);
            setView(k.f);
        }
        super.onCreate(savedInstanceState);
    }
}
