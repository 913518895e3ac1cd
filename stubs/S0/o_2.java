/* Stand-in for the Enumeration-to-Iterator adapter of kotlin.collections (Enumeration.iterator(),
 * obfuscated name). */
package S0;

import java.util.Enumeration;
import java.util.Iterator;

public final class o_2 implements Iterator {
    private final Enumeration enumeration;

    public o_2(Enumeration enumeration) {
        this.enumeration = enumeration;
    }

    @Override
    public boolean hasNext() {
        return enumeration.hasMoreElements();
    }

    @Override
    public Object next() {
        return enumeration.nextElement();
    }
}
