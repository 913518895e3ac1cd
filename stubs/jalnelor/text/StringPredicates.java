/* Stand-in for kotlin.text.StringsKt.startsWith under a renamed name; hands on to i1.q_2. */
package jalnelor.text;

public final class StringPredicates {
    private StringPredicates() {
    }

    public static boolean startsWith(String s, String prefix) {
        return i1.q_2.J(s, prefix);
    }
}
