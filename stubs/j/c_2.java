package j;

import android.content.Context;

import com.google.android.material.resources.MaterialAttributes;

/** Stand-in for com.google.android.material.resources.MaterialAttributes under its obfuscated name. */
public final class c_2 {
    private c_2() {
    }

    /** resolveBoolean: the theme's boolean for attr, or def when the theme does not set it. */
    public static boolean n0(Context context, int attr, boolean def) {
        return MaterialAttributes.resolveBoolean(context, attr, def);
    }
}
