/* Stand-in for kotlin.collections.MapsKt (obfuscated name): getValue (key first), mapCapacity and toMap
 * of kotlin.Pair pairs. Hands on to kotlin-stdlib. */
package S0;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class y_2 {
    private y_2() {
    }

    public static Object E(Object key, Map map) {
        return MapsKt.getValue(map, key);
    }

    public static int F(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    public static Map G(Iterable pairs) {
        LinkedHashMap result = new LinkedHashMap();
        for (Object o : pairs) {
            Pair pair = (Pair) o;
            result.put(pair.getFirst(), pair.getSecond());
        }
        return result;
    }

    public static Map H(Map map) {
        return MapsKt.toMap(map);
    }

    public static Map I(Pair[] pairs, Map destination) {
        for (Pair pair : pairs) {
            destination.put(pair.getFirst(), pair.getSecond());
        }
        return destination;
    }
}
