package app.map.state;

import de.talnolor.data.GeoPoint;

import app.core.map.events.MapEvent;

/**
 * Camera state of a map: center, zoom, bearing and tilt, the visible bounds and how far the map
 * is dragged; posted as a map event when it changes.
 */
public class MapState extends MapEvent {

    public final boolean rotationEnabled;
    protected GeoPoint center;
    protected float zoom;
    protected float bearing;
    protected float tilt;
    protected GeoPoint[] bounds = new GeoPoint[0];
    protected float dragOffset;
    protected float minZoomLevel;

    public MapState(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public MapState(GeoPoint center, float zoom, float bearing, float tilt, GeoPoint[] bounds, float dragOffset) {
        this(true);
        this.center = center;
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
        this.bounds = bounds != null ? bounds : new GeoPoint[0];
        this.dragOffset = dragOffset;
    }

    public GeoPoint getCenter() {
        return center;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Always 0 when rotation is not enabled.
     */
    public float getBearing() {
        return rotationEnabled ? bearing : 0f;
    }

    /**
     * The map's rotation, which is its bearing.
     */
    public float getRotation() {
        return getBearing();
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public float getTilt() {
        return tilt;
    }

    public GeoPoint[] getBounds() {
        return bounds;
    }

    public GeoPoint[] getVisibleBounds() {
        return bounds;
    }

    public float getDragOffset() {
        return dragOffset;
    }

    /** Whether the map may rotate with this state (camera sources answer the same). */
    public boolean isEnabled() {
        return rotationEnabled;
    }

    public GeoPoint getPoint() {
        return getCenter();
    }

    public GeoPoint[] getPoints() {
        return getBounds();
    }

    public float getDefaultZoom() {
        return getZoom();
    }

    public float getMinZoom() {
        return getMinZoomLevel();
    }

    /** No upper limit of its own: 0, as for an unset limit. */
    public float getMaxZoom() {
        return 0;
    }
}
