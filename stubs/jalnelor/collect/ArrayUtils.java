/* Stand-in for kotlin.collections.MapsKt (mapCapacity, toMap of pairs, getValue with the key first,
 * toSingletonMap) under renamed names; hands on to S0.y_2 and kotlin-stdlib. */
package jalnelor.collect;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static int capacityFor(int expectedSize) {
        return S0.y_2.F(expectedSize);
    }

    /** The kotlin.Pair entries as a map, first component to second. */
    public static Map toMap(Iterable entries) {
        return S0.y_2.G(entries);
    }

    public static Object getRequired(Object key, Map map) {
        return S0.y_2.E(key, map);
    }

    public static Map singleEntryMap(Map map) {
        return MapsKt.toSingletonMap(map);
    }
}
