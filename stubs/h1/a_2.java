/* Stand-in for kotlin.sequences.ConstrainedOnceSequence (obfuscated name): a sequence that can be
 * iterated only once. */
package h1;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class a_2 implements f_2 {
    private final AtomicReference<f_2> source;

    public a_2(f_2 source) {
        this.source = new AtomicReference<>(source);
    }

    @Override
    public Iterator iterator() {
        f_2 s = source.getAndSet(null);
        if (s == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return s.iterator();
    }
}
