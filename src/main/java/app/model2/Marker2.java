/*
 * Declares an interface with no members at all.
 */
package app.model2;

public interface Marker2 {
}
