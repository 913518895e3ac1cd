/* Stand-in for Kotlin's string template concatenation (kotlin-stdlib, inlined under this name). */
package app.jalnelor.ui;

final class TextUtil {
    static String join(String first, String second, String third) {
        return first + second + third;
    }
}
