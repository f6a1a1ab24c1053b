package de.talnolor.haconmap.component;

import de.talnolor.data.GeoPoint;

/**
 * Stand-in for the maker's map engine: where the camera of a map view stands.
 */
public class MapCamera {
    public final GeoPoint center;
    public final int zoom;

    public MapCamera(GeoPoint center, int zoom) {
        this.center = center;
        this.zoom = zoom;
    }
}
