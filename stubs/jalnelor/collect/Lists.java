/* Stand-in for kotlin.io copyTo and kotlin.collections listOf / setOf of one element under renamed
 * names; hands on to S0.k_2. */
package jalnelor.collect;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;

public final class Lists {
    private Lists() {
    }

    public static long copyTo(InputStream in, OutputStream out) {
        return S0.k_2.m(in, out);
    }

    public static List listOf(Object element) {
        return S0.k_2.u(element);
    }

    public static Set singleton(Object element) {
        return S0.k_2.B(element);
    }
}
