/* Stand-in for kotlin.sequences.SequenceBuilderIterator under a renamed name: the iterator of a
 * sequence{} block, handing on to the one kotlin-stdlib builds. */
package sequences;

import java.util.Iterator;

public final class ChildIterator implements Iterator {
    private final Iterator delegate;

    public ChildIterator(Iterator delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }
}
