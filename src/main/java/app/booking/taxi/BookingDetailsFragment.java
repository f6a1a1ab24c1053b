package app.booking.taxi;

import base.app.mapview.handle.MapDataHandle;
import de.talnolor.booking.service.GeoLocation;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

/** Base of a booking's details screen with a map preview of the booking's start and target. */
public abstract class BookingDetailsFragment extends CallActionFragment {
    public MapViewModel mapViewModel;
    /** The start and the target marker on the map. */
    public MapDataHandle locationSubscription;
    public MapDataHandle stateSubscription;

    /** A coordinate location at the given point; a missing coordinate counts as 0.0. */
    public Location createLocation(GeoLocation location) {
        return new GeoPoint(location.lat != null ? location.lat : 0.0, location.lng != null ? location.lng : 0.0).asLocation(4);
    }
}
