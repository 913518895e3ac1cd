/* Stand-in for kotlin.text.Regex (obfuscated name): f is the compiled pattern, a containsMatchIn,
 * b findAll from the start. */
package i1;

import java.util.regex.Pattern;

public final class g_2 {
    public final Pattern f;

    public g_2(String pattern) {
        this.f = Pattern.compile(pattern);
    }

    public boolean a(CharSequence input) {
        return f.matcher(input).find();
    }

    /** findAll: the matches of re in input, as a lazy sequence. */
    public static a1.k_2 b(g_2 re, CharSequence input) {
        return new a1.k_2(() -> S0.k_2.c(re.f.matcher(input), 0, input), match -> ((d) match).next());
    }
}
