/* Stand-in for kotlin.ranges.IntProgressionIterator (obfuscated name): h tells whether a next value
 * exists, a() answers it as an int. */
package f1;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class b_2 implements Iterator {
    private final int step;
    private final int last;
    public boolean h;
    private int next;

    public b_2(int first, int last, int step) {
        this.step = step;
        this.last = last;
        this.h = step > 0 ? first <= last : first >= last;
        this.next = h ? first : last;
    }

    public int a() {
        int value = next;
        if (value == last) {
            if (!h) {
                throw new NoSuchElementException();
            }
            h = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return h;
    }

    @Override
    public Object next() {
        return Integer.valueOf(a());
    }
}
