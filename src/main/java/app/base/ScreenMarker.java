/*
 * Empty marker interface; implementing it adds a type but no methods.
 */
package app.base;

public interface ScreenMarker {
}
