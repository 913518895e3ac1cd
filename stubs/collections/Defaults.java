/* Stand-in for kotlin.collections.EmptySet under a renamed name: EMPTY_SET is S0.x_2.f. */
package collections;

import java.util.Set;

public final class Defaults {
    public static final Set EMPTY_SET = S0.x_2.f;

    private Defaults() {
    }
}
