/* Stand-in for kotlin.collections.EmptyList under a renamed name: INSTANCE is S0.v_2.f. */
package collections;

import java.util.List;

public final class EmptyListValue {
    public static final List INSTANCE = S0.v_2.f;

    private EmptyListValue() {
    }
}
