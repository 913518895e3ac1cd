/* Stand-in for kotlin.text.StringsKt (lineSequence, trim, isBlank, take with the count first) under
 * renamed names; hands on to kotlin-stdlib and i1.i_2. */
package strings;

import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    public static Sequence splitLines(CharSequence s) {
        return StringsKt.lineSequence(s);
    }

    public static CharSequence trim(CharSequence s) {
        return i1.i_2.f0(s);
    }

    public static boolean isBlank(CharSequence s) {
        return i1.i_2.R(s);
    }

    public static String truncate(int n, String s) {
        return i1.i_2.e0(n, s);
    }
}
