/* Stand-in for Kotlin's JDK platform implementation (obfuscated name): a is Throwable.addSuppressed,
 * or null where the runtime has none. */
package Y0;

import java.lang.reflect.Method;

public final class a_2 {
    public static final Method a = find();

    private a_2() {
    }

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
