package app.core.model.request.nearby;

import app.core.model.request.location.LocationRequest;
import app.request.hci.HciConnectionBuilder;

/**
 * A search for the locations around the request's location (a position, type 98); the lookup
 * goes by distance, not by name.
 */
public class NearbyRequest extends LocationRequest {
    /** Radius in metres. */
    public int maxDistance = HciConnectionBuilder.REFINE_DISTANCE;
    /** What kinds of location are searched. */
    public int mode;

    public NearbyRequest() {
        super(null, 98);
    }
}
