/* Stand-in for kotlin.ranges.IntProgressionIterator under a renamed name, over an f1.b_2: hasMore tells
 * whether a next index exists, nextIndex() answers it. */
package loadHandler;

import java.util.Iterator;

public final class IndexIterator implements Iterator {
    private final f1.b_2 delegate;
    public boolean hasMore;

    public IndexIterator(f1.b_2 delegate) {
        this.delegate = delegate;
        this.hasMore = delegate.h;
    }

    public int nextIndex() {
        int index = delegate.a();
        hasMore = delegate.h;
        return index;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Object next() {
        return Integer.valueOf(nextIndex());
    }
}
