/* Stand-in for kotlin.io closeFinally / copyTo and kotlin.collections listOf(element) under renamed
 * names; hands on to S0.k_2. */
package collections;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class Lists {
    private Lists() {
    }

    public static void closeFinally(Closeable c, Throwable cause) {
        S0.k_2.f(c, cause);
    }

    public static void closeWith(Closeable c, Throwable cause) {
        S0.k_2.f(c, cause);
    }

    public static long copyTo(InputStream in, OutputStream out) {
        return S0.k_2.m(in, out);
    }

    public static List singletonList(Object element) {
        return S0.k_2.u(element);
    }
}
