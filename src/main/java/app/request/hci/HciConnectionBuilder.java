package app.request.hci;

import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_LocDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Location requests (PushUtils.createLocationRequest): a search by name, the details of one
 * location, or the stops around a location; responseParser reads their answers.
 */
public class HciConnectionBuilder extends HciRequestFactory {

    public final HciLocationParser responseParser = new HciLocationParser();

    public HciConnectionBuilder(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client) {
        super(appId, language, auth, profile, client);
    }

    /** Locations whose names match the location's name. */
    public HCIRequest buildRequest(Location location, int maxAmount) {
        return createLocationSearchRequest(location.getName(), toHciType(location.getType()), maxAmount);
    }

    /** The location itself with its details. */
    public HCIRequest buildDirectRequest(Location location) {
        HCIServiceRequest_LocDetails details = new HCIServiceRequest_LocDetails();
        List<HCILocation> list = new ArrayList<>();
        list.add(toHciLocation(location));
        details.setLocL(list);
        return createRequest(details, HCIServiceMethod.LOC_DETAILS);
    }

    /** The stops around the location. */
    public HCIRequest buildRefineRequest(Location location, int maxDistance, int maxAmount) {
        return createNearbyRequest(location.getY(), location.getX(), maxDistance, maxAmount);
    }

    public static HCILocation toHciLocation(Location location) {
        HCILocation hci = new HCILocation();
        hci.setLid(location.getRemoteId());
        hci.setName(location.getName());
        hci.setType(toHciType(location.getType()));
        HCICoord crd = new HCICoord();
        crd.setX(location.getX());
        crd.setY(location.getY());
        hci.setCrd(crd);
        return hci;
    }

    public static HCILocationType toHciType(int type) {
        switch (type) {
            case Location.TYP_STATION:
                return HCILocationType.S;
            case Location.TYP_ADDRESS:
                return HCILocationType.A;
            case Location.TYP_POI:
                return HCILocationType.P;
            default:
                return HCILocationType.ALL;
        }
    }
}
