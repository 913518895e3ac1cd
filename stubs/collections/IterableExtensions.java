/* Stand-in for kotlin.collections.CollectionsKt (toSet, joinToString$default) under a renamed name;
 * hands on to S0.l_2. */
package collections;

import java.util.Set;

public final class IterableExtensions {
    private IterableExtensions() {
    }

    public static Set toSet(Iterable items) {
        return S0.l_2.h0(items);
    }

    public static String joinToString(Iterable items, String separator, String prefix, String postfix, kotlin.jvm.functions.Function1 transform, int mask) {
        return S0.l_2.U(items, separator, prefix, postfix, transform, mask);
    }
}
