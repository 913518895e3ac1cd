/* Stand-in for kotlin.collections.CollectionsKt (listOf vararg, throwIndexOverflow) under a renamed name;
 * hands on to S0.m_2. */
package collections;

import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static List listOf(Object... elements) {
        return S0.m_2.G(elements);
    }

    public static void throwIndexOverflow() {
        S0.m_2.J();
    }
}
