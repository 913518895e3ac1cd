/* Stand-in for kotlin.sequences.TransformingSequence (obfuscated name): b the source sequence, c the
 * transformer applied to each item. Hands on to kotlin-stdlib's map. */
package a1;

import java.util.Iterator;

import kotlin.sequences.SequencesKt;

public final class g_2 implements h1.f_2 {
    public final Object b;
    public final Object c;

    public g_2(h1.f_2 source, kotlin.jvm.functions.Function1 transformer) {
        this.b = source;
        this.c = transformer;
    }

    @Override
    public Iterator iterator() {
        return SequencesKt.map(((h1.f_2) b)::iterator, ((kotlin.jvm.functions.Function1) c)::invoke).iterator();
    }
}
