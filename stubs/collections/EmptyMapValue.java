/* Stand-in for kotlin.collections.EmptyMap under a renamed name: INSTANCE is S0.w_2.f. */
package collections;

import java.util.Map;

public final class EmptyMapValue {
    public static final Map INSTANCE = S0.w_2.f;

    private EmptyMapValue() {
    }
}
