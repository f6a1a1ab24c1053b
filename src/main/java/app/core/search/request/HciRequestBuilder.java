/*
 * Adds a known position to the base factory's location search request. The factory makes a match
 * request for any location type, capped at MAX_LOCATIONS. When a position is given, build writes
 * its coordinates into that request's location input.
 */
package app.core.search.request;

import de.talnolor.data.GeoPoint;
import de.talnolor.hci.model.HCILocMatchInput;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceRequest_LocMatch;
import app.util.HciClientConfig;

import app.util.HciAuthConfig;
import app.util.HciProfile;
import app.request.hci.HciRequestFactory;

/**
 * Builds the request of the one-field search: the locations matching the typed text, with the
 * last known position to rank the matches by.
 */
public class HciRequestBuilder extends HciRequestFactory {
    public static final int MAX_LOCATIONS = 10;

    public HciRequestBuilder(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client) {
        super(appId, language, auth, profile, client);
    }

    public HCIRequest build(String query, GeoPoint position) {
        HCIRequest request = createLocationSearchRequest(query, HCILocationType.ALL, MAX_LOCATIONS);
        // Without a position, the request stays as the factory made it and has no coordinate.
        if (position != null) {
            // The cast relies on the factory putting the location match first in the service
            // request list.
            HCIServiceRequest_LocMatch match = (HCIServiceRequest_LocMatch) request.getSvcReqL().get(0).getReq();
            HCILocMatchInput input = match.getInput();
            // Coordinates go in as integer microdegrees, so latitude 52.52 becomes 52520000.
            input.getLoc().setCrd(coord(position.getLatitudeE6(), position.getLongitudeE6()));
        }
        return request;
    }
}
