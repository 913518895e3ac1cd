/* Stand-in for kotlin.text.Charsets.UTF_8 under a renamed name. */
package strings;

import java.nio.charset.Charset;

public final class TextEncodings {
    public static final Charset UTF_8 = i1.a_2.a;

    private TextEncodings() {
    }
}
