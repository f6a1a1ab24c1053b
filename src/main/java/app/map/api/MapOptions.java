/*
 * Mutable bundle of map camera settings handed to MapController.zoom, with public fields and
 * chaining setters that each return the same instance.
 */
package app.map.api;

import de.talnolor.data.GeoPoint;

import app.map2.Refreshable;

public class MapOptions {
    /**
     * Default zoom starts at 14.5, rotation and tilt start disabled, and the other fields stay
     * null until set.
     */
    public Float defaultZoom = Float.valueOf(14.5f);
    public Integer bearingMode;
    public Float minZoomLevel;
    public Float maxZoomLevel;
    public GeoPoint[] points;
    public Boolean rotationEnabled = false;
    public Boolean tiltEnabled = false;
    public Refreshable layer;

    /**
     * A null rotationEnabled field counts as false.
     */
    public boolean isRotationEnabled() {
        Boolean rotationEnabled = this.rotationEnabled;
        return rotationEnabled != null && rotationEnabled;
    }

    public boolean isTiltEnabled() {
        return tiltEnabled;
    }

    public MapOptions withRotationEnabled(boolean z) {
        rotationEnabled = z;
        return this;
    }

    public MapOptions withTiltEnabled(boolean z) {
        tiltEnabled = z;
        return this;
    }

    public MapOptions withMinZoomLevel(float f) {
        minZoomLevel = f;
        return this;
    }

    public MapOptions withMaxZoomLevel(float f) {
        maxZoomLevel = f;
        return this;
    }
}
