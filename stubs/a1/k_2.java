/* Stand-in for kotlin.sequences.GeneratorSequence (obfuscated name): first gives the first item, next
 * the item after a given one; null ends it. Iterated through h1.e. */
package a1;

import java.util.Iterator;

public final class k_2 implements h1.f_2 {
    public final kotlin.jvm.functions.Function0 first;
    public final kotlin.jvm.functions.Function1 next;

    public k_2(kotlin.jvm.functions.Function0 first, kotlin.jvm.functions.Function1 next) {
        this.first = first;
        this.next = next;
    }

    @Override
    public Iterator iterator() {
        return new h1.e(this);
    }
}
