/* Stand-in for kotlin.collections.CollectionsKt.removeAll(predicate) (obfuscated name): removes every
 * element for which the predicate answers true. */
package S0;

import kotlin.collections.CollectionsKt;

public final class s_2 {
    private s_2() {
    }

    public static boolean L(Iterable items, kotlin.jvm.functions.Function1 predicate) {
        return CollectionsKt.removeAll(items, e -> (Boolean) predicate.invoke(e));
    }
}
