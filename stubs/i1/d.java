/* Stand-in for kotlin.text.MatcherMatchResult (obfuscated name): a() the group values ("" for a group
 * that did not take part), b() the matched range, next() the following match or null. */
package i1;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public final class d {
    private final Matcher matcher;
    private final CharSequence input;

    public d(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    public List a() {
        ArrayList reversed = new ArrayList();
        for (int i = matcher.groupCount(); i >= 0; i--) {
            String group = matcher.group(i);
            reversed.add(group != null ? group : "");
        }
        return new S0.A_2(reversed);
    }

    public f1.a_2 b() {
        return S0.k_2.D(matcher.start(), matcher.end());
    }

    public d next() {
        int end = matcher.end();
        int nextIndex = end + (end == matcher.start() ? 1 : 0);
        if (nextIndex > input.length()) {
            return null;
        }
        return S0.k_2.c(matcher.pattern().matcher(input), nextIndex, input);
    }
}
