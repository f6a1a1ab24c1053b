package app.locationsearch;

import java.io.Serializable;

/**
 * Where the location search sends its result: the request key the caller listens on, and a value
 * the caller gets back with the result (its field id, or another tag).
 */
public class LocationSearchResult implements Serializable {
    public final String requestKey;
    public final Serializable payload;

    public LocationSearchResult(String requestKey, Serializable payload) {
        this.requestKey = requestKey;
        this.payload = payload;
    }
}
