/* Stand-in for kotlin.jvm.internal.Intrinsics under a renamed name (checkParameter = checkNotNullParameter,
 * equal = areEqual); hands on to runtime.Preconditions. */
package runtime;

public final class Checks {
    private Checks() {
    }

    public static void checkParameter(String name, Object value) {
        Preconditions.checkNotNullParameter(name, value);
    }

    public static boolean equal(Object a, Object b) {
        return Preconditions.areEqual(a, b);
    }

    public static void checkNotNull(Object value) {
        Preconditions.checkNotNull(value);
    }
}
