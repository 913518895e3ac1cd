/* Stand-in for kotlin.collections.CollectionsKt.collectionSizeOrDefault(10) under a renamed name; hands on to S0.n_2. */
package collections;

public final class Sizes {
    private Sizes() {
    }

    public static int sizeOrDefault(Iterable items) {
        return S0.n_2.K(items);
    }
}
