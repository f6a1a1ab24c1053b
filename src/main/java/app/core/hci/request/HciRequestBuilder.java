/*
 * Creates JOURNEY_GEO_POS requests for the vehicles inside a rectangle at the current date and
 * time, and parses the answer into journey parts. The rectangle is either the search request's
 * bounds or those bounds widened to take in the target. Both paths end in the rectangle variant,
 * which formats the current moment and hands the corners to the inherited factory.
 */
package app.core.hci.request;

import app.core.model.search.support.SearchRequest;
import app.model2.JourneyPart;
import app.request.hci.HciRequestFactory;
import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos;

import f.a.u.talnolor.HciJourney;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The live map's vehicle request (JOURNEY_GEO_POS) for an area, and the reader of the vehicles. */
public class HciRequestBuilder extends HciRequestFactory {
    public final VehicleParser responseParser = new VehicleParser();

    public HciRequestBuilder(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client) {
        super(appId, language, auth, profile, client);
    }

    /** The vehicles in the request's bounds now. */
    public HCIRequest createRequest(SearchRequest request) {
        return createRequest(request.bounds, request);
    }

    /** The vehicles between the request's bounds and its target. */
    public HCIRequest createTargetRequest(SearchRequest request) {
        GeoRect bounds = request.bounds;
        // Coordinates are in E6 units, so the min and max below compare integer microdegrees.
        GeoPoint target = new GeoPoint(request.target);
        // Takes the smallest box that holds both the bounds and the target. Bounds from 50.0 to
        // 50.1 latitude with a target at 50.3 give 50.0 to 50.3; a target inside the bounds leaves
        // them unchanged.
        int minLat = Math.min(bounds.getMinLatE6(), target.getLatitudeE6());
        int minLon = Math.min(bounds.getMinLonE6(), target.getLongitudeE6());
        int maxLat = Math.max(bounds.getMaxLatE6(), target.getLatitudeE6());
        int maxLon = Math.max(bounds.getMaxLonE6(), target.getLongitudeE6());
        return createRequest(new GeoRect(new GeoPoint(minLat, minLon), new GeoPoint(maxLat, maxLon)), request);
    }

    public HCIRequest createRequest(GeoRect rect, SearchRequest request) {
        // One Date feeds both strings, so the date and the time cannot fall on different sides of
        // midnight. Locale.ROOT keeps the digits ASCII.
        Date now = new Date();
        return createVehiclePositionRequest(rect.getMinLatE6(), rect.getMinLonE6(), rect.getMaxLatE6(), rect.getMaxLonE6(),
                new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(now), new SimpleDateFormat("HHmmss", Locale.ROOT).format(now));
    }

    public static class VehicleParser {
        public List<JourneyPart> parse(HCIResult result) {
            List<JourneyPart> vehicles = new ArrayList<>();
            if (result == null || result.getSvcResL() == null) {
                return vehicles;
            }
            for (HCIServiceResultFrame frame : result.getSvcResL()) {
                // Frames of other types, or frames with no journey list, are skipped. Every
                // journey is wrapped with its own frame's common data.
                if (frame.getRes() instanceof HCIServiceResult_JourneyGeoPos && ((HCIServiceResult_JourneyGeoPos) frame.getRes()).getJnyL() != null) {
                    for (HCIJourney journey : ((HCIServiceResult_JourneyGeoPos) frame.getRes()).getJnyL()) {
                        vehicles.add(new HciJourney(journey, frame.getRes().getCommon()));
                    }
                }
            }
            return vehicles;
        }
    }
}
