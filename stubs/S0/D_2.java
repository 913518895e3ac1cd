/* Stand-in for kotlin.collections.SetsKt (obfuscated name): plus on sets, and a list of the given
 * elements. Hands on to kotlin-stdlib. */
package S0;

import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

public final class D_2 {
    private D_2() {
    }

    public static Set E(Set set, Object element) {
        return SetsKt.plus(set, element);
    }

    public static Set F(Set set, Iterable elements) {
        return SetsKt.plus(set, elements);
    }

    public static List G(Object[] elements) {
        return ArraysKt.asList(elements);
    }
}
