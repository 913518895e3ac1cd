/* Stand-in for kotlin.collections.SetsKt.setOf(vararg) under a renamed name. */
package collections;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class ArraySets {
    private ArraySets() {
    }

    public static Set of(Object[] elements) {
        return SetsKt.setOf(elements);
    }
}
