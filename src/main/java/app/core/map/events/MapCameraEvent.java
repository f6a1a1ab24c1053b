package app.core.map.events;

import de.talnolor.data.GeoPoint;

/**
 * The map was touched or its camera moved at a point; userGesture tells whether the user did it.
 */
public class MapCameraEvent extends MapEvent {

    private final GeoPoint point;
    private final boolean userGesture;

    public MapCameraEvent(GeoPoint point, boolean userGesture) {
        this.point = point;
        this.userGesture = userGesture;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public boolean getUserGesture() {
        return userGesture;
    }
}
