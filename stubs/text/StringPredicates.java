/* Stand-in for kotlin.text.StringsKt (startsWith, equals ignoring case) under renamed names; hands on to i1.q_2. */
package text;

public final class StringPredicates {
    private StringPredicates() {
    }

    public static boolean startsWith(String s, String prefix) {
        return i1.q_2.J(s, prefix);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return i1.q_2.F(a, b);
    }

    public static boolean sameText(String a, String b) {
        return i1.q_2.F(a, b);
    }
}
