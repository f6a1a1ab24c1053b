package app.core.model.request.location;

import app.core.model.request.nearby.NearbyRequest;
import de.talnolor.data.GeoPoint;

/**
 * A search for the locations around a point (the request's location): the point, the radius in
 * metres (-1: the server's own) and whether realtime data is wanted.
 */
public class LocationQueryParams extends NearbyRequest {
    public GeoPoint point;
    public int radius = -1;
    public boolean includeRealtime;
}
