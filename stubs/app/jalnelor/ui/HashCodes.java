/* Stand-in for the Kotlin data-class helpers (kotlin-stdlib, inlined under this name): one step of the
 * generated hashCode chain. */
package app.jalnelor.ui;

final class HashCodes {
    /** (hash + value.hashCode()) * factor, as a data class's hashCode folds in a field. */
    static int accumulate(Object value, int hash, int factor) {
        return (hash + value.hashCode()) * factor;
    }

    static int combine(Object value, int hash, int factor) {
        return accumulate(value, hash, factor);
    }
}
