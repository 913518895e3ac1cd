/* Stand-in for Kotlin's string concatenation intrinsic (kotlin-stdlib, inlined under this name). */
package app.jalnelor.ui;

final class Texts {
    static String concat(String first, Object second) {
        return first + second;
    }
}
