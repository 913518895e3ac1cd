/* Stand-in for kotlin.collections.CollectionsKt.collectionSizeOrDefault(10) under a renamed name; hands on to S0.n_2. */
package jalnelor.collect;

public final class ListUtils2 {
    private ListUtils2() {
    }

    public static int sizeOf(Iterable items) {
        return S0.n_2.K(items);
    }
}
