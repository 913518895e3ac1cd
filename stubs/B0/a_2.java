package B0;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

/** Stand-in for a checkable toggle view (the library's switch) under its obfuscated name. */
public class a_2 extends SwitchCompat {
    public a_2(Context context) {
        super(context);
    }
}
