package app.core.map.events;

import de.talnolor.data.GeoPoint;

import app.map.state.MapState;

/**
 * The camera moved; closed tells that the move was made by the app, not by the user.
 */
public class CameraEvent extends MapState {

    public final boolean closed;

    public CameraEvent(GeoPoint center, float zoom, float bearing, float tilt, GeoPoint[] visibleBounds, boolean closed) {
        super(center, zoom, bearing, tilt, visibleBounds, 0f);
        this.closed = closed;
    }
}
