/* Stand-in for the iterator of kotlin.collections.ReversedListReadOnly (obfuscated name): f is the
 * underlying list iterator, walked backwards. */
package S0;

import java.util.Iterator;
import java.util.ListIterator;

public final class z_2 implements Iterator {
    public final ListIterator f;

    public z_2(ListIterator f) {
        this.f = f;
    }

    @Override
    public boolean hasNext() {
        return f.hasPrevious();
    }

    @Override
    public Object next() {
        return f.previous();
    }
}
