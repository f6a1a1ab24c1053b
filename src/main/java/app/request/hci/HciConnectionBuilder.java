package app.request.hci;

import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import app.core.model.request.location.LocationRequest;
import de.talnolor.hci.model.HCILocation;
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

    public static final int REFINE_DISTANCE = 1000;
    public final HciLocationParser responseParser = new HciLocationParser();

    public HciConnectionBuilder(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client) {
        super(appId, language, auth, profile, client);
    }

    /** Locations whose names match the name of the request's location. */
    public HCIRequest buildRequest(LocationRequest request) {
        return createLocationSearchRequest(request.location.getName(), toHciType(request.location.getType()), request.maxCount);
    }

    /** The location itself with its details. */
    public HCIRequest buildDirectRequest(LocationRequest request) {
        HCIServiceRequest_LocDetails details = new HCIServiceRequest_LocDetails();
        List<HCILocation> list = new ArrayList<>();
        list.add(toHciLocation(request.location));
        details.setLocL(list);
        return createRequest(details, HCIServiceMethod.LOC_DETAILS);
    }

    /** The stops within REFINE_DISTANCE metres of the request's location. */
    public HCIRequest buildRefineRequest(LocationRequest request) {
        return createNearbyRequest(request.location.getY(), request.location.getX(), REFINE_DISTANCE, request.maxCount);
    }
}
