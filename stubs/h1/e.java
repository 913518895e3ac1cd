/* Stand-in for the iterator of kotlin.sequences.GeneratorSequence (obfuscated name): walks the items of
 * an a1.k_2 from the first value, each next one computed from the one before, until null. */
package h1;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class e implements Iterator {
    private final a1.k_2 sequence;
    private Object nextItem;
    /** -2 not started, -1 to compute, 0 done, 1 ready. */
    private int state = -2;

    public e(a1.k_2 sequence) {
        this.sequence = sequence;
    }

    private void calcNext() {
        nextItem = state == -2 ? sequence.first.a() : sequence.next.c(nextItem);
        state = nextItem == null ? 0 : 1;
    }

    @Override
    public boolean hasNext() {
        if (state < 0) {
            calcNext();
        }
        return state == 1;
    }

    @Override
    public Object next() {
        if (state < 0) {
            calcNext();
        }
        if (state == 0) {
            throw new NoSuchElementException();
        }
        state = -1;
        return nextItem;
    }
}
