/* Stand-in for kotlin.collections.EmptySet under the name EmptyList (its callers use it as a Set):
 * an empty read-only set like S0.x_2. */
package collections;

public final class EmptyList extends S0.x_2 {
    public static final EmptyList INSTANCE = new EmptyList();

    private EmptyList() {
    }
}
