/* Stand-in for kotlin.collections.ArraysKt (obfuscated name): asList, copyOfRange, fill, joinToString and
 * plus on arrays. Hands on to kotlin-stdlib. */
package S0;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class j_2 {
    private j_2() {
    }

    public static List E(Object[] array) {
        return ArraysKt.asList(array);
    }

    public static byte[] G(byte[] array, int from, int to) {
        return ArraysKt.copyOfRange(array, from, to);
    }

    /** Wipes the array with '\0'. */
    public static void I(char[] array) {
        ArraysKt.fill(array, '\0', 0, array.length);
    }

    /** joinToString with no separator, each byte through transform. */
    public static String J(byte[] array, kotlin.jvm.functions.Function1 transform) {
        return ArraysKt.joinToString(array, "", "", "", -1, "...", b -> String.valueOf(transform.invoke(b)));
    }

    public static byte[] K(byte[] a, byte[] b) {
        return ArraysKt.plus(a, b);
    }
}
