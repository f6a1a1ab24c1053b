/*
 * Marker for map components; it adds nothing to AngleSource's angle and default z-index.
 */
package app.map.component2;

public interface MapComponent extends AngleSource {
}
