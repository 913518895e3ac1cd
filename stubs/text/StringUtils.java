/* Stand-in for kotlin.text.StringsKt (isBlank, trim, removePrefix, removeSuffix, padStart) under renamed
 * names; padStart pads to two places with '0'. Hands on to i1.i_2 and kotlin-stdlib. */
package text;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence s) {
        return i1.i_2.R(s);
    }

    public static CharSequence trim(CharSequence s) {
        return i1.i_2.f0(s);
    }

    public static String removePrefix(String s, String prefix) {
        return i1.i_2.V(s, prefix);
    }

    public static String removeSuffix(String s, String suffix) {
        return i1.i_2.W(s, suffix);
    }

    public static String padStart(String s) {
        return StringsKt.padStart(s, 2, '0');
    }
}
