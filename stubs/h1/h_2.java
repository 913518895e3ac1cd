/* Stand-in for kotlin.sequences.SequencesKt (obfuscated name): asSequence of an iterator (once only),
 * take and toList. */
package h1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class h_2 {
    private h_2() {
    }

    public static f_2 E(Iterator iterator) {
        return new a_2(() -> iterator);
    }

    /** take: at most n items of s. */
    public static f_2 F(f_2 s, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        return () -> new Iterator() {
            private final Iterator it = s.iterator();
            private int left = n;

            @Override
            public boolean hasNext() {
                return left > 0 && it.hasNext();
            }

            @Override
            public Object next() {
                if (left <= 0) {
                    throw new NoSuchElementException();
                }
                left--;
                return it.next();
            }
        };
    }

    public static List G(f_2 s) {
        ArrayList result = new ArrayList();
        for (Iterator it = s.iterator(); it.hasNext();) {
            result.add(it.next());
        }
        return result;
    }
}
