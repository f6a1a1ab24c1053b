package app.core.map.events;

import de.talnolor.data.GeoPoint;

/**
 * A draggable marker was dropped at a new position.
 */
public class MarkerDragEvent extends MapEvent {

    public final GeoPoint position;

    public MarkerDragEvent(GeoPoint position) {
        this.position = position;
    }
}
