/* Stand-in for kotlin.text.StringsKt (Strings.kt, obfuscated name); a count comes first, and defaults
 * chosen by a mask as in Kotlin's $default functions. Hands on to kotlin-stdlib. */
package i1;

import java.util.List;

import kotlin.text.StringsKt;

public final class i_2 {
    private i_2() {
    }

    public static boolean K(CharSequence s, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(s, other, ignoreCase);
    }

    public static char N(CharSequence s) {
        return StringsKt.first(s);
    }

    public static int P(CharSequence s, String other, int start, boolean ignoreCase) {
        return StringsKt.indexOf(s, other, start, ignoreCase);
    }

    /** indexOf with mask 2: start 0, mask 4: case-sensitive. */
    public static int Q(CharSequence s, String other, int start, boolean ignoreCase, int mask) {
        return P(s, other, (mask & 2) != 0 ? 0 : start, (mask & 4) == 0 && ignoreCase);
    }

    public static boolean R(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    /** lineSequence: the lines as a sequence (source b) taken through c unchanged. */
    public static a1.g_2 S(CharSequence s) {
        kotlin.sequences.Sequence lines = StringsKt.lineSequence(s);
        return new a1.g_2(lines::iterator, line -> line);
    }

    public static String V(String s, CharSequence prefix) {
        return StringsKt.removePrefix(s, prefix);
    }

    public static String W(String s, CharSequence suffix) {
        return StringsKt.removeSuffix(s, suffix);
    }

    public static void X(int limit) {
        StringsKt.requireNonNegativeLimit(limit);
    }

    /** split with mask 2: case-sensitive, mask 4: no limit. */
    public static List Y(CharSequence s, char[] delimiters, int limit, int mask) {
        return StringsKt.split(s, delimiters, false, (mask & 4) != 0 ? 0 : limit);
    }

    public static String b0(String s, char delimiter, String missing) {
        return StringsKt.substringAfterLast(s, delimiter, missing);
    }

    /** substringBefore the front matter's closing "\n---\n". */
    public static String c0(String s, String missing) {
        return StringsKt.substringBefore(s, "\n---\n", missing);
    }

    public static String e0(int n, String s) {
        return StringsKt.take(s, n);
    }

    public static CharSequence f0(CharSequence s) {
        return StringsKt.trim(s);
    }
}
