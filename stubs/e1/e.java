/* Stand-in for kotlin.jvm.internal.Intrinsics (obfuscated name): a areEqual, b checkNotNull,
 * d checkNotNullExpressionValue, e checkNotNullParameter, g throwUninitializedPropertyAccessException.
 * The name comes first; hands on to runtime.Preconditions. */
package e1;

import runtime.Preconditions;

public final class e {
    private e() {
    }

    public static boolean a(Object a, Object b) {
        return Preconditions.areEqual(a, b);
    }

    public static void b(Object value) {
        Preconditions.checkNotNull(value);
    }

    public static void d(String expression, Object value) {
        Preconditions.checkNotNullExpressionValue(expression, value);
    }

    public static void e(String name, Object value) {
        Preconditions.checkNotNullParameter(name, value);
    }

    public static void g(String property) {
        Preconditions.throwUninitializedPropertyAccessException(property);
    }
}
