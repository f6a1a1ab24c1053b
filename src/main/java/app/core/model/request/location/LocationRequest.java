package app.core.model.request.location;

import de.talnolor.data.Location;

/**
 * A location search: by name (type 0), for the details of a location, or directly by its
 * identifier; includeAll keeps results of every type.
 */
public class LocationRequest {

    public Location location;
    public int type;
    public boolean useDirect;
    public boolean includeAll;
    public int maxCount = -1;

    public LocationRequest(Location location, int type) {
        this.location = location;
        this.type = type;
    }

    public LocationRequest(LocationRequest other) {
        this.location = other.location;
        this.type = other.type;
        this.useDirect = other.useDirect;
        this.includeAll = other.includeAll;
        this.maxCount = other.maxCount;
    }
}
