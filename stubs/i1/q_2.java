/* Stand-in for kotlin.text.StringsKt (StringsJVM.kt, obfuscated name). Hands on to kotlin-stdlib. */
package i1;

import kotlin.text.StringsKt;

public final class q_2 {
    private q_2() {
    }

    public static boolean E(String s, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }

    /** equals ignoring case, null-safe. */
    public static boolean F(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    public static String H(String s, char oldChar, char newChar) {
        return StringsKt.replace(s, oldChar, newChar, false);
    }

    public static String I(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }

    public static boolean J(String s, String prefix) {
        return StringsKt.startsWith(s, prefix, false);
    }
}
