/* Stand-in for kotlin.sequences.SequencesKt (obfuscated name): asSequence of an iterator (once only),
 * take and toList. Hands on to kotlin-stdlib. */
package h1;

import java.util.Iterator;
import java.util.List;

import kotlin.sequences.SequencesKt;

public final class h_2 {
    private h_2() {
    }

    public static f_2 E(Iterator iterator) {
        return new a_2(() -> iterator);
    }

    /** take: at most n items of s. */
    public static f_2 F(f_2 s, int n) {
        return SequencesKt.take(s::iterator, n)::iterator;
    }

    public static List G(f_2 s) {
        return SequencesKt.toMutableList(s::iterator);
    }
}
