/* Stand-in for kotlin.sequences.TransformingSequence (obfuscated name): b the source sequence, c the
 * transformer applied to each item. */
package a1;

import java.util.Iterator;

public final class g_2 implements h1.f_2 {
    public final Object b;
    public final Object c;

    public g_2(h1.f_2 source, d1.l_2 transformer) {
        this.b = source;
        this.c = transformer;
    }

    @Override
    public Iterator iterator() {
        Iterator it = ((h1.f_2) b).iterator();
        d1.l_2 transformer = (d1.l_2) c;
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Object next() {
                return transformer.c(it.next());
            }
        };
    }
}
