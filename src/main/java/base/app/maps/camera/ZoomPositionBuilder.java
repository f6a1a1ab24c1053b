/*
 * Collects camera settings through chained setters that each return this, so a caller can write
 * setBounds(a, b).setZoom(z).setIsAnimated(false) and hand the builder on to whatever reads it
 * through the getters. Animation is on by default, zoom and padding are boxed so that null means
 * not set, and bearing and tilt start at 0. The center is not stored: it is asked of the provider
 * each time getCenter runs.
 */
package base.app.maps.camera;

import de.talnolor.data.GeoPoint;

import kotlin.jvm.functions.Function0;

/**
 * Where the map camera goes: points to show (or the current position), zoom, bearing, tilt,
 * padding and whether to animate.
 */
public class ZoomPositionBuilder {

    /**
     * The varargs array is kept as given, not copied, so later writes by the caller show through
     * getBounds; calling setBounds() with no points stores an empty array, not null.
     */
    private GeoPoint[] bounds;
    /**
     * Null means no zoom was chosen, unlike bearing and tilt, which cannot be unset.
     */
    private Float zoom;
    private float bearing;
    private float tilt;
    /**
     * Null means no padding was chosen.
     */
    private Integer padding;
    /**
     * True until setIsAnimated(false) is called.
     */
    private boolean animated = true;
    private boolean zoomToCurrentPosition;
    private boolean rotationEnabled;
    private Function0<GeoPoint> centerProvider;

    public ZoomPositionBuilder setBounds(GeoPoint... bounds) {
        this.bounds = bounds;
        return this;
    }

    public GeoPoint[] getBounds() {
        return bounds;
    }

    public ZoomPositionBuilder setZoom(Float zoom) {
        this.zoom = zoom;
        return this;
    }

    public Float getZoom() {
        return zoom;
    }

    public ZoomPositionBuilder setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public float getBearing() {
        return bearing;
    }

    public ZoomPositionBuilder setTilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public float getTilt() {
        return tilt;
    }

    public ZoomPositionBuilder setPadding(Integer padding) {
        this.padding = padding;
        return this;
    }

    public Integer getPadding() {
        return padding;
    }

    public ZoomPositionBuilder setIsAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public boolean isAnimated() {
        return animated;
    }

    public ZoomPositionBuilder setZoomToCurrentPosition(boolean zoomToCurrentPosition) {
        this.zoomToCurrentPosition = zoomToCurrentPosition;
        return this;
    }

    public boolean isZoomToCurrentPosition() {
        return zoomToCurrentPosition;
    }

    // The with... forms are the same setters under the names the route flyouts use.

    public ZoomPositionBuilder withDefaultZoom(Float zoom) {
        return setZoom(zoom);
    }

    public ZoomPositionBuilder withPoints(GeoPoint... points) {
        // Shares the bounds field with setBounds, so whichever of the two runs last wins.
        return setBounds(points);
    }

    public ZoomPositionBuilder withRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
        return this;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /**
     * Gives the center at zoom time, for a view that keeps the current center.
     */
    public ZoomPositionBuilder withCenterProvider(Function0<GeoPoint> centerProvider) {
        this.centerProvider = centerProvider;
        return this;
    }

    public GeoPoint getCenter() {
        // Each call runs the provider again, so two calls can return different points; with no
        // provider the result is null.
        return centerProvider != null ? centerProvider.invoke() : null;
    }
}
