/* Stand-in for kotlin.text.StringsKt.isBlank under a renamed name; hands on to i1.i_2. */
package strings;

public final class Blanks {
    private Blanks() {
    }

    public static boolean isBlank(CharSequence s) {
        return i1.i_2.R(s);
    }
}
