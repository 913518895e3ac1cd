/* Stand-in for kotlin.collections.MapsKt.mapCapacity under a renamed name; hands on to S0.y_2. */
package collections;

public final class Capacities {
    private Capacities() {
    }

    public static int mapCapacity(int expectedSize) {
        return S0.y_2.F(expectedSize);
    }
}
