/* Stand-in for kotlin.collections.EmptyMap (obfuscated name): the shared empty read-only map f. */
package S0;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

public class w_2 extends AbstractMap implements Serializable {
    public static final w_2 f = new w_2();

    protected w_2() {
    }

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
