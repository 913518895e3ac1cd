/* Stand-in for kotlin.io.ByteStreamsKt.copyTo under a renamed name; hands on to S0.k_2. */
package collections;

import java.io.InputStream;
import java.io.OutputStream;

public final class Utils {
    private Utils() {
    }

    public static long copy(InputStream in, OutputStream out) {
        return S0.k_2.m(in, out);
    }
}
