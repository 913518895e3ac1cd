/* Stand-in for Kotlin's Android platform version probe (obfuscated name): a is android.os.Build.VERSION.SDK_INT,
 * or null off Android. */
package Z0;

public final class a_2 {
    public static final Integer a = find();

    private a_2() {
    }

    private static Integer find() {
        try {
            Object v = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            return v instanceof Integer ? (Integer) v : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
