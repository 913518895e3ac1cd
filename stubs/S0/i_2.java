/* Stand-in for kotlin.collections.ArrayDeque (obfuscated name) over java.util.ArrayDeque; h is the
 * current size. */
package S0;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.Iterator;

public final class i_2 extends AbstractCollection {
    private final ArrayDeque deque = new ArrayDeque();
    public int h;

    public void addLast(Object element) {
        deque.addLast(element);
        h = deque.size();
    }

    public Object removeFirst() {
        Object first = deque.removeFirst();
        h = deque.size();
        return first;
    }

    @Override
    public int size() {
        return deque.size();
    }

    @Override
    public Iterator iterator() {
        return deque.iterator();
    }
}
