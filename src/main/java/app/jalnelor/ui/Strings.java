/*
 * Static string and code helpers; most build strings with StringBuilder or wrap Kotlin string
 * functions.
 */
package app.jalnelor.ui;

import kotlin.text.StringsKt;

public abstract class Strings {

    // True when every character is whitespace, so "" and "  \n" are blank.
    public static boolean isBlank(String value) {
        return StringsKt.isBlank(value);
    }

    /**
     * int arithmetic wraps on overflow. Example: "a".hashCode() is 97, so hashCombine("a", 1, 31)
     * gives (97 + 1) × 31 = 3038.
     */
    public static int hashCombine(String value, int multiplier, int seed) {
        return (value.hashCode() + multiplier) * seed;
    }

    /**
     * Despite the parameter order, the prefix comes first: concatIntPrefix(5, "x") returns "x5".
     */
    public static String concatIntPrefix(int value, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        return builder.toString();
    }

    /**
     * Example: concatMixed("p", 3, "/", 7) returns "p3/7".
     */
    public static String concatMixed(String prefix, int middle, String separator, int value) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(middle);
        builder.append(separator);
        builder.append(value);
        return builder.toString();
    }

    public static String concat(String left, String right) {
        StringBuilder builder = new StringBuilder(left);
        builder.append(right);
        return builder.toString();
    }

    public static String concat3(String left, String middle, String right) {
        StringBuilder builder = new StringBuilder(left);
        builder.append(middle);
        builder.append(right);
        return builder.toString();
    }

    /**
     * Appends to the caller's builder and returns its full contents, so the builder keeps the
     * added text.
     */
    public static String appendBoth(StringBuilder value0, String value1, String value2) {
        value0.append(value1);
        value0.append(value2);
        return value0.toString();
    }

    /**
     * Passes only for null; any other value throws ClassCastException.
     */
    public static void requireNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Java string concatenation turns a null operand into "null", so join(null, "x") returns
     * "nullx".
     */
    public static String join(String value, String value1) {
        return value + value1;
    }

    /**
     * Maps the codes 1 to 9 to names, e.g. 4 to "RIGHT".
     */
    public static String constraintName(int constraint) {
        switch (constraint) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                // Any code outside 1 to 9 throws NullPointerException, because throw null does so.
                throw null;
        }
    }
}
