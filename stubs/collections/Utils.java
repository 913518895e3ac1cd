/* Stand-in for kotlin.io copyTo and kotlin.sequences.SequencesKt.iterator(block) under renamed names:
 * iterate runs a sequence{} block lazily as a sequences.ChildIterator. */
package collections;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequencesKt;

public final class Utils {
    private Utils() {
    }

    public static long copy(InputStream in, OutputStream out) {
        return S0.k_2.m(in, out);
    }

    public static sequences.ChildIterator iterate(Function2 block) {
        return new sequences.ChildIterator(SequencesKt.iterator(block));
    }
}
