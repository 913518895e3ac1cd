/*
 * Declares an empty interface that carries no methods or constants.
 */
package app.jalnelor.ui;

public interface Marker {
}
