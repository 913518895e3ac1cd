/* Stand-in for kotlin.collections.CollectionsKt.collectionSizeOrDefault (obfuscated name): the size of a
 * Collection, else 10. */
package S0;

import kotlin.collections.CollectionsKt;

public final class n_2 {
    private n_2() {
    }

    public static int K(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
