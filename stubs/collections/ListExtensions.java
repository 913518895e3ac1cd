/* Stand-in for kotlin.collections.CollectionsKt.lastIndex under a renamed name; hands on to S0.m_2. */
package collections;

import java.util.List;

public final class ListExtensions {
    private ListExtensions() {
    }

    public static int lastIndex(List list) {
        return S0.m_2.F(list);
    }
}
