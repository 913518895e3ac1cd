package g;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

/** Stand-in for androidx.appcompat.view.ContextThemeWrapper under its obfuscated name; a is the theme res id. */
public class c_2 extends ContextThemeWrapper {
    public final int a;

    public c_2(Context base, int themeResId) {
        super(base, themeResId);
        this.a = themeResId;
    }
}
