/* Stand-in for kotlin.text.StringsKt (isBlank, removePrefix, removeSuffix, substringAfterLast('/'))
 * under renamed names; hands on to i1.i_2. */
package jalnelor.text;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence s) {
        return i1.i_2.R(s);
    }

    public static String removePrefix(String s, String prefix) {
        return i1.i_2.V(s, prefix);
    }

    public static String stripSuffix(String s, String suffix) {
        return i1.i_2.W(s, suffix);
    }

    /** The file name after the last '/' of a path such as "_attachments/<file>-<name>". */
    public static String sanitizePath(String path) {
        return i1.i_2.b0(path, '/', path);
    }
}
