/* Stand-in for kotlin.jvm.internal.Intrinsics under a renamed name; hands on to runtime.Preconditions. */
package jalnelor.util;

public final class Preconditions {
    private Preconditions() {
    }

    public static boolean areEqual(Object a, Object b) {
        return runtime.Preconditions.areEqual(a, b);
    }

    public static void checkNotNull(Object value) {
        runtime.Preconditions.checkNotNull(value);
    }

    public static void throwUninitialized(String property) {
        runtime.Preconditions.throwUninitializedPropertyAccessException(property);
    }
}
