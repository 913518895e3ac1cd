/* Stand-in for the iterator of kotlin.sequences.GeneratorSequence (obfuscated name): walks the items of
 * an a1.k_2 from the first value, each next one computed from the one before, until null. Hands on to
 * kotlin-stdlib's generateSequence. */
package h1;

import java.util.Iterator;

import kotlin.sequences.SequencesKt;

public final class e implements Iterator {
    private final Iterator items;

    public e(a1.k_2 sequence) {
        this.items = SequencesKt.<Object>generateSequence(sequence.first::invoke, sequence.next::invoke).iterator();
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public Object next() {
        return items.next();
    }
}
