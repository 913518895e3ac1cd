/* Stand-in for kotlin.collections.CollectionsKt.throwCountOverflow under a renamed name; hands on to S0.m_2. */
package jalnelor.collect;

public final class ListUtils {
    private ListUtils() {
    }

    public static void throwCountOverflow() {
        S0.m_2.I();
    }
}
