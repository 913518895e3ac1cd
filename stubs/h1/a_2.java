/* Stand-in for kotlin.sequences.ConstrainedOnceSequence (obfuscated name): a sequence that can be
 * iterated only once. Hands on to kotlin-stdlib's constrainOnce. */
package h1;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class a_2 implements f_2 {
    private final Sequence once;

    public a_2(f_2 source) {
        this.once = SequencesKt.constrainOnce(source::iterator);
    }

    @Override
    public Iterator iterator() {
        return once.iterator();
    }
}
