/* Stand-in for several Kotlin standard library top-level functions gathered under one obfuscated class
 * (CloseableKt, ByteStreamsKt, Regex findNext, listOf/setOf, ranges, compareValues, readLines).
 * Hands on to kotlin-stdlib. */
package S0;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;

public class k_2 {
    /** closeFinally: closes c, adding a failure while closing to cause when there is one. */
    public static void f(Closeable c, Throwable cause) {
        CloseableKt.closeFinally(c, cause);
    }

    public static void g(AutoCloseable c, Throwable cause) {
        AutoCloseableKt.closeFinally(c, cause);
    }

    /** copyTo with an 8 KiB buffer; answers the number of bytes copied. */
    public static long m(InputStream in, OutputStream out) {
        return ByteStreamsKt.copyTo(in, out, 8192);
    }

    /** Regex findNext: the next match of m from index from, or null. */
    public static i1.d c(Matcher m, int from, CharSequence input) {
        return m.find(from) ? new i1.d(m, input) : null;
    }

    public static List u(Object element) {
        return CollectionsKt.listOf(element);
    }

    public static Set B(Object element) {
        return SetsKt.setOf(element);
    }

    /** until: from..until-1, empty when until <= from. */
    public static f1.a_2 D(int from, int until) {
        IntRange range = RangesKt.until(from, until);
        return new f1.a_2(range.getFirst(), range.getLast(), 1);
    }

    public static float h(float value, float min) {
        return RangesKt.coerceAtLeast(value, min);
    }

    public static float i(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int j(int value, int max) {
        return RangesKt.coerceAtMost(value, max);
    }

    public static int k(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }

    public static boolean s(char c) {
        return CharsKt.isWhitespace(c);
    }

    public static ArrayList z(Reader reader) {
        return new ArrayList(TextStreamsKt.readLines(reader));
    }
}
