/* Stand-in for kotlin.collections.CollectionsKt (plus, toSet, toList) under renamed names; toIntArray
 * answers a List copy, as its caller needs. Hands on to S0.l_2. */
package util;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static List plus(Collection items, Object element) {
        return S0.l_2.X(items, element);
    }

    public static Set toSet(Iterable items) {
        return S0.l_2.h0(items);
    }

    public static List toIntArray(Iterable items) {
        return S0.l_2.e0(items);
    }
}
