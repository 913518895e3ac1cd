/* Stand-in for kotlin.collections.CollectionsKt.listOf(vararg) under a renamed name; hands on to S0.m_2. */
package util;

import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static List listOf(Object[] elements) {
        return S0.m_2.G(elements);
    }
}
