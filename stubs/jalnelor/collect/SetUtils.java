/* Stand-in for kotlin.collections.CollectionsKt (distinct, plus, toMutableSet) under renamed names;
 * hands on to S0.l_2 and kotlin-stdlib. */
package jalnelor.collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class SetUtils {
    private SetUtils() {
    }

    public static List distinct(Iterable items) {
        return S0.l_2.O(items);
    }

    public static ArrayList plus(Collection items, Iterable elements) {
        return S0.l_2.Y(items, elements);
    }

    public static List plusElement(Collection items, Object element) {
        return S0.l_2.X(items, element);
    }

    public static Set toMutableSet(Iterable items) {
        return CollectionsKt.toMutableSet(items);
    }
}
