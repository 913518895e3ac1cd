/* Stand-in for kotlin.collections.EmptySet (obfuscated name): the shared empty read-only set f. */
package S0;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

public class x_2 extends AbstractSet implements Serializable {
    public static final x_2 f = new x_2();

    protected x_2() {
    }

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
