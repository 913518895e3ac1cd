/* Stand-in for kotlin.io closeFinally / copyTo and kotlin.ranges coerceAtMost / until under renamed
 * names; hands on to S0.k_2. */
package util;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

public final class Lists {
    private Lists() {
    }

    public static void closeFinally(Closeable c, Throwable cause) {
        S0.k_2.f(c, cause);
    }

    public static long copyTo(InputStream in, OutputStream out) {
        return S0.k_2.m(in, out);
    }

    public static int coerceAtMost(int value, int max) {
        return S0.k_2.j(value, max);
    }

    public static loadHandler.IndexRange until(int from, int until) {
        return new loadHandler.IndexRange(S0.k_2.D(from, until));
    }
}
