/* Stand-in for kotlin.ranges.IntRange under a renamed name, over an f1.a_2; its iterator is an IndexIterator. */
package loadHandler;

import java.util.Iterator;

public class IndexRange implements Iterable {
    private final f1.a_2 range;

    public IndexRange(f1.a_2 range) {
        this.range = range;
    }

    @Override
    public Iterator iterator() {
        return new IndexIterator((f1.b_2) range.iterator());
    }
}
