/* Stand-in for kotlin.collections.EmptyMap under a renamed name: an empty read-only map like S0.w_2. */
package jalnelor.collect;

public final class EmptyMap extends S0.w_2 {
    public static final EmptyMap EMPTY = new EmptyMap();

    private EmptyMap() {
    }
}
