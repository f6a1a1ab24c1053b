package app.map.location;

import app.picker.location.LocationListener;

import de.talnolor.data.Location;

/** Takes a location picked in a list or on the map, with the code of the field it is for. */
public interface LocationConsumer extends LocationListener {
    default void accept(Location location, int requestCode) {
        onLocationSelected(location, requestCode);
    }
}
