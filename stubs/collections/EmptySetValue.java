/* Stand-in for kotlin.collections.EmptySet under a renamed name: INSTANCE is S0.x_2.f. */
package collections;

import java.util.Set;

public final class EmptySetValue {
    public static final Set INSTANCE = S0.x_2.f;

    private EmptySetValue() {
    }
}
