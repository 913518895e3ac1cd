/* Stand-in for kotlin.jvm.internal.Intrinsics under a renamed name; hands on to runtime.Preconditions. */
package checks;

public final class Preconditions {
    private Preconditions() {
    }

    public static boolean areEqual(Object a, Object b) {
        return runtime.Preconditions.areEqual(a, b);
    }

    public static void checkNotNull(Object value) {
        runtime.Preconditions.checkNotNull(value);
    }

    public static void checkNotNullParameter(String name, Object value) {
        runtime.Preconditions.checkNotNullParameter(name, value);
    }

    public static void checkParameter(String name, Object value) {
        runtime.Preconditions.checkNotNullParameter(name, value);
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        runtime.Preconditions.checkNotNullExpressionValue(expression, value);
    }

    public static void checkExpression(String expression, Object value) {
        runtime.Preconditions.checkNotNullExpressionValue(expression, value);
    }

    public static void throwUninitialized(String property) {
        runtime.Preconditions.throwUninitializedPropertyAccessException(property);
    }
}
