/* Stand-in for kotlin.collections.CollectionsKt (Collections.kt, obfuscated name): lastIndex, listOf and
 * the overflow throws. Hands on to kotlin-stdlib. */
package S0;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class m_2 {
    private m_2() {
    }

    public static int F(List list) {
        return CollectionsKt.getLastIndex(list);
    }

    public static List G(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static void I() {
        CollectionsKt.throwCountOverflow();
    }

    public static void J() {
        CollectionsKt.throwIndexOverflow();
    }
}
