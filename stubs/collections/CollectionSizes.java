/* Stand-in for kotlin.collections.CollectionsKt.collectionSizeOrDefault(10) under a renamed name; hands on to S0.n_2. */
package collections;

public final class CollectionSizes {
    private CollectionSizes() {
    }

    public static int collectionSize(Iterable items) {
        return S0.n_2.K(items);
    }
}
