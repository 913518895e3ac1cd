package G;

import java.util.WeakHashMap;

/** Stand-in for androidx.core.view.ViewCompat under its obfuscated name: only its static view map is read. */
public final class M_2 {
    public static final WeakHashMap a = new WeakHashMap();

    private M_2() {
    }
}
