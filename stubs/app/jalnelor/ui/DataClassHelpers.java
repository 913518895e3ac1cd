/* Stand-in for the Kotlin data-class helpers (kotlin-stdlib, inlined under this name): one step of the
 * generated hashCode chain and the end of the generated toString. */
package app.jalnelor.ui;

final class DataClassHelpers {
    /** (hash + value.hashCode()) * factor, as a data class's hashCode folds in a field. */
    static int hashStep(Object value, int hash, int factor) {
        return (hash + value.hashCode()) * factor;
    }

    /** Appends the last field and the closing text, as a data class's toString ends. */
    static String close(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }
}
