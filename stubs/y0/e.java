/* Stand-in for kotlin.text's regex flag helper (ensureUnicodeCase, obfuscated name): adds
 * UNICODE_CASE when CASE_INSENSITIVE is set. */
package y0;

import java.util.regex.Pattern;

public class e {
    public static int c(int flags) {
        return (flags & Pattern.CASE_INSENSITIVE) != 0 ? flags | Pattern.UNICODE_CASE : flags;
    }
}
