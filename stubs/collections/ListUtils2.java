/* Stand-in for kotlin.collections.CollectionsKt.collectionSizeOrDefault(10) under three renamed names;
 * hands on to S0.n_2. */
package collections;

public final class ListUtils2 {
    private ListUtils2() {
    }

    public static int collectionSize(Iterable items) {
        return S0.n_2.K(items);
    }

    public static int sizeOf(Iterable items) {
        return S0.n_2.K(items);
    }

    public static int sizeOrDefault(Iterable items) {
        return S0.n_2.K(items);
    }
}
