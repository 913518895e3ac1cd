/* Stand-in for kotlin.collections.CollectionsKt (_Collections.kt, obfuscated name): the Iterable and List
 * extensions the app calls; an index or count comes first. Hands on to kotlin-stdlib. */
package S0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class l_2 {
    private l_2() {
    }

    public static List O(Iterable items) {
        return CollectionsKt.distinct(items);
    }

    public static List P(int n, Iterable items) {
        return CollectionsKt.drop(items, n);
    }

    public static Object Q(int index, Iterable items) {
        return CollectionsKt.elementAtOrNull(items, index);
    }

    public static Object R(List list) {
        return CollectionsKt.first(list);
    }

    public static Object S(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static Object T(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }

    /**
     * joinToString with defaults chosen by mask: 1 separator ", ", 2 prefix "", 4 postfix "",
     * 32 no transform (limit and truncation always at their defaults).
     */
    public static String U(Iterable items, String separator, String prefix, String postfix, kotlin.jvm.functions.Function1 transform, int mask) {
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        kotlin.jvm.functions.Function1 tf = (mask & 32) != 0 ? null : transform;
        return CollectionsKt.joinToString(items, separator, prefix, postfix, -1, "...",
                tf == null ? null : e -> String.valueOf(tf.invoke(e)));
    }

    public static Object V(List list) {
        return CollectionsKt.last(list);
    }

    /** maxOrNull over Comparable elements. */
    public static Comparable W(Iterable items) {
        return CollectionsKt.maxOrNull((Iterable<Comparable>) items);
    }

    public static List X(Collection items, Object element) {
        return CollectionsKt.plus(items, element);
    }

    public static ArrayList Y(Collection items, Iterable elements) {
        ArrayList result = new ArrayList(items);
        CollectionsKt.addAll(result, elements);
        return result;
    }

    public static List Z(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static List a0(int n, Iterable items) {
        return CollectionsKt.take(items, n);
    }

    public static <T> List<T> e0(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static long[] f0(Collection items) {
        return CollectionsKt.toLongArray(items);
    }

    public static Set h0(Iterable items) {
        return CollectionsKt.toSet(items);
    }
}
