/* Stand-in for kotlin.sequences.GeneratorSequence (obfuscated name): first gives the first item, next
 * the item after a given one; null ends it. Iterated through h1.e. */
package a1;

import java.util.Iterator;

public final class k_2 implements h1.f_2 {
    public final d1.a_2 first;
    public final d1.l_2 next;

    public k_2(d1.a_2 first, d1.l_2 next) {
        this.first = first;
        this.next = next;
    }

    @Override
    public Iterator iterator() {
        return new h1.e(this);
    }
}
