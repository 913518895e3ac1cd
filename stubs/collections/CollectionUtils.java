/* Stand-in for kotlin.collections.ArraysKt.toSet under a renamed name; hands on to ArraySets. */
package collections;

import java.util.Set;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static Set toSet(Object[] elements) {
        return ArraySets.of(elements);
    }
}
