/* Stand-in for kotlin.jvm.internal.Intrinsics.checkNotNullParameter under a renamed name (name first);
 * hands on to runtime.Preconditions. */
package util;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNull(String name, Object value) {
        runtime.Preconditions.checkNotNullParameter(name, value);
    }
}
