/* Stand-in for kotlin.collections.CollectionsKt extensions under renamed names; hands on to S0.l_2
 * and kotlin-stdlib. */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class SetUtils {
    private SetUtils() {
    }

    public static boolean contains(Iterable items, Object element) {
        return CollectionsKt.contains(items, element);
    }

    public static List distinct(Iterable items) {
        return S0.l_2.O(items);
    }

    public static Object first(Iterable items) {
        return CollectionsKt.first(items);
    }

    public static Object firstOrNull(List list) {
        return S0.l_2.S(list);
    }

    public static Object getOrNull(int index, List list) {
        return S0.l_2.T(index, list);
    }

    public static String join(Iterable items, String separator, String prefix, String postfix, kotlin.jvm.functions.Function1 transform, int mask) {
        return S0.l_2.U(items, separator, prefix, postfix, transform, mask);
    }

    public static Object last(List list) {
        return S0.l_2.V(list);
    }

    public static List plus(Collection items, Object element) {
        return S0.l_2.X(items, element);
    }

    /** Kotlin's plus(Collection, Iterable): all of elements appended. */
    public static List plus(Collection items, Iterable elements) {
        return S0.l_2.Y(items, elements);
    }

    public static Set toSet(Iterable items) {
        return S0.l_2.h0(items);
    }

    public static ArrayList union(Collection items, Iterable elements) {
        return S0.l_2.Y(items, elements);
    }
}
