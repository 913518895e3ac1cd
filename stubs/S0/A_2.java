/* Stand-in for kotlin.collections.ReversedListReadOnly (obfuscated name): a read-only view of a list in
 * reverse order; its iterator is an S0.z_2 walking the list from the end. i1.d also answers its
 * group values as one of these (a reversed view of the groups in reverse order). */
package S0;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class A_2 extends AbstractList {
    private final List delegate;

    public A_2(List delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get(int index) {
        return CollectionsKt.asReversed(delegate).get(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Iterator iterator() {
        return new z_2(delegate.listIterator(delegate.size()));
    }
}
