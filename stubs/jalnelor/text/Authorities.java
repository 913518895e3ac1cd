/* Stand-in for kotlin.text.Charsets.UTF_8 under a renamed name. */
package jalnelor.text;

import java.nio.charset.Charset;

public final class Authorities {
    public static final Charset CHARSET = i1.a_2.a;

    private Authorities() {
    }
}
