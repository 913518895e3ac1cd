/* Stand-in for kotlin.collections.CollectionsKt.joinToString$default under a renamed name; hands on to S0.l_2. */
package collections;

public final class Joiner {
    private Joiner() {
    }

    public static String join(Iterable items, String separator, String prefix, String postfix, kotlin.jvm.functions.Function1 transform, int mask) {
        return S0.l_2.U(items, separator, prefix, postfix, transform, mask);
    }
}
