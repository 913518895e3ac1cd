/* Stand-in for kotlin.ranges.IntProgression / IntRange (obfuscated name): f first, g last, h step;
 * its iterator is an f1.b_2. */
package f1;

import java.util.Iterator;

import kotlin.internal.ProgressionUtilKt;

public final class a_2 implements Iterable {
    public final int f;
    public final int g;
    public final int h;

    public a_2(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.f = start;
        this.g = ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
        this.h = step;
    }

    @Override
    public Iterator iterator() {
        return new b_2(f, g, h);
    }
}
