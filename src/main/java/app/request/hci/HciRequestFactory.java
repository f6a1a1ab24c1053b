/*
 * Builds the HCI request objects the app sends. createRequest() makes the shared envelope from the
 * factory's final settings, and each service builder wraps one service request in a frame with a
 * fresh config, then puts it into such an envelope through createRequest(frame). The public
 * builders differ only in the service request they fill: location match, nearby stops, station
 * board, journey details, vehicle positions, trip search, scroll, reconstruction. Static helpers
 * turn app locations and micro-degree coordinates into HCI types. The factory holds no state
 * beyond its final settings, so one instance can build any number of requests.
 */
package app.request.hci;

import app.net.hci.PushUtils;
import app.util.AppUtils;
import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import de.talnolor.android.BuildConfig;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIAuth;
import de.talnolor.hci.model.HCIClient;
import de.talnolor.hci.model.HCIClientType;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCILocMatchInput;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIRTMode;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIServiceRequestConfig;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails;
import de.talnolor.hci.model.HCIServiceRequest_JourneyGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_LocGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_LocMatch;
import de.talnolor.hci.model.HCIServiceRequest_WellaLin;
import de.talnolor.hci.model.HCIWellaLinType;

import app.request.connection.ConnectionProduct;
import app.model2.JourneyTime;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;
import de.talnolor.hci.model.HCIServiceRequest_Reconstruction;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds HCI requests: the frame every request shares (version, client, auth, language, ext)
 * from the config (PushUtils.create*Config) and one service request frame per call.
 */
public class HciRequestFactory {

    public final String appId;
    /**
     * Becomes the lang field of every request built by createRequest().
     */
    public final String language;
    /**
     * Must be non-null: createRequest() reads its type, aid, user and password without a check.
     */
    public final HciAuthConfig auth;
    /**
     * May be null; then requests carry no ext and never ask for fares.
     */
    public final HciProfile profile;
    /**
     * Must be non-null; supplies the client id, name and language of every request.
     */
    public final HciClientConfig client;
    /**
     * Handed to the option filter builder in createSearchRequest; the short constructor leaves it
     * null.
     */
    public final Map<String, HciOptionHandler> optionHandlers;
    /** The id of each request, or null for none. */
    public final String requestId;

    /**
     * Leaves the option handlers and the request id null, so requests built from it carry no id.
     */
    public HciRequestFactory(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client) {
        this(appId, language, auth, profile, client, null, null);
    }

    public HciRequestFactory(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client,
                             Map<String, HciOptionHandler> optionHandlers, String requestId) {
        this.appId = appId;
        this.language = language;
        this.auth = auth;
        this.profile = profile;
        this.client = client;
        // The handler map is kept by reference, not copied.
        this.optionHandlers = optionHandlers;
        this.requestId = requestId;
    }

    /** A request with no service frame yet. */
    public HCIRequest createRequest() {
        // Each call builds a new envelope, so callers may change or replace its frame list freely.
        HCIRequest request = new HCIRequest();
        // Null when the factory was made without a request id.
        request.setId(requestId);
        // The HCI protocol version comes from the build config, not from the factory's settings.
        request.setVer(BuildConfig.HCI_VERSION);
        request.setLang(language);
        request.setExt(profile != null ? profile.ext : null);
        HCIClient hciClient = new HCIClient();
        // The client type is fixed to Android for every request.
        hciClient.setType(HCIClientType.AND);
        hciClient.setId(client.clientId);
        hciClient.setName(client.clientName);
        hciClient.setL(client.clientLanguage);
        // The app's version code is sent as a string, e.g. 1203 becomes "1203".
        hciClient.setV(String.valueOf(BuildConfig.VERSION_CODE));
        request.setClient(hciClient);
        HCIAuth hciAuth = new HCIAuth();
        hciAuth.setType(auth.authType);
        hciAuth.setAid(auth.aid);
        hciAuth.setUser(auth.user);
        hciAuth.setPw(auth.password);
        request.setAuth(hciAuth);
        // An empty, mutable frame list; createRequest(frame) replaces it, and the paged subclass
        // sets its own list of several frames.
        request.setSvcReqL(new ArrayList<>());
        return request;
    }

    public HCIServiceRequestConfig createConfig() {
        // A new config per call, so each frame gets its own instance; the realtime mode is left to
        // the server default.
        HCIServiceRequestConfig config = new HCIServiceRequestConfig();
        config.setRtMode(HCIRTMode.SERVER_DEFAULT);
        return config;
    }

    /** A request with one service frame. */
    public HCIRequest createRequest(HCIServiceRequest serviceRequest, HCIServiceMethod method) {
        // The frame id stays unset here; the paged subclass sets id "0" itself where it needs one.
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setMeth(method);
        frame.setCfg(createConfig());
        frame.setReq(serviceRequest);
        return createRequest(frame);
    }

    public HCIRequest createRequest(HCIServiceRequestFrame frame) {
        HCIRequest request = createRequest();
        // The envelope's empty list is replaced by a new one holding only this frame.
        List<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(frame);
        request.setSvcReqL(frames);
        return request;
    }

    /** Locations whose names match the text (LOC_MATCH). */
    public HCIRequest createLocationSearchRequest(String name, HCILocationType type, int maxLocations) {
        HCILocation location = new HCILocation();
        location.setName(name);
        // A null type searches every location type.
        location.setType(type != null ? type : HCILocationType.ALL);
        HCILocMatchInput input = new HCILocMatchInput();
        input.setLoc(location);
        input.setMaxLoc(maxLocations);
        input.setField("S");
        HCIServiceRequest_LocMatch match = new HCIServiceRequest_LocMatch();
        match.setInput(input);
        return createRequest(match, HCIServiceMethod.LOC_MATCH);
    }

    /** Stops around a point (LOC_GEO_POS), nearest first; coordinates in micro degrees. */
    public HCIRequest createNearbyRequest(int latitudeE6, int longitudeE6, int maxDistance, int maxLocations) {
        HCIGeoRing ring = new HCIGeoRing();
        // Latitude first, as coord expects; this point is the centre of the ring.
        ring.setCCrd(coord(latitudeE6, longitudeE6));
        ring.setMaxDist(maxDistance);
        HCIServiceRequest_LocGeoPos nearby = new HCIServiceRequest_LocGeoPos();
        nearby.setRing(ring);
        nearby.setMaxLoc(maxLocations);
        // Asks for stops to be returned.
        nearby.setGetStops(true);
        return createRequest(nearby, HCIServiceMethod.LOC_GEO_POS);
    }

    /** Departures (or arrivals) at a stop from a time on for some minutes (STATION_BOARD). */
    public HCIRequest createStationBoardRequest(HCILocation stop, boolean departures, String date, String time, int durationMinutes, int maxJourneys) {
        HCIServiceRequest_WellaLin board = new HCIServiceRequest_WellaLin();
        // true asks for departures, false for arrivals.
        board.setType(departures ? HCIWellaLinType.DEP : HCIWellaLinType.ARR);
        board.setStbLoc(stop);
        // Date and time strings are passed through unchanged, so the caller must supply them in
        // the server's format.
        board.setDate(date);
        board.setTime(time);
        board.setDur(durationMinutes);
        board.setMaxJny(maxJourneys);
        return createRequest(board, HCIServiceMethod.STATION_BOARD);
    }

    /** All stops of one journey (JOURNEY_DETAILS). */
    public HCIRequest createJourneyDetailsRequest(String journeyId, String date) {
        HCIServiceRequest_JourneyDetails details = new HCIServiceRequest_JourneyDetails();
        details.setJid(journeyId);
        details.setDate(date);
        return createRequest(details, HCIServiceMethod.JOURNEY_DETAILS);
    }

    /** Vehicles in a box at a time, for the live map (JOURNEY_GEO_POS). */
    public HCIRequest createVehiclePositionRequest(int minLatE6, int minLonE6, int maxLatE6, int maxLonE6, String date, String time) {
        HCIGeoRect rect = new HCIGeoRect();
        // Lower-left corner from the minimum values, upper-right from the maximum; swapping them
        // would describe an inverted box.
        rect.setLlCrd(coord(minLatE6, minLonE6));
        rect.setUrCrd(coord(maxLatE6, maxLonE6));
        HCIServiceRequest_JourneyGeoPos positions = new HCIServiceRequest_JourneyGeoPos();
        positions.setRect(rect);
        positions.setDate(date);
        positions.setTime(time);
        return createRequest(positions, HCIServiceMethod.JOURNEY_GEO_POS);
    }

    public static HCICoord coord(int latitudeE6, int longitudeE6) {
        HCICoord coord = new HCICoord();
        // HCI coordinates are x/y, so longitude goes to x and latitude to y: coord(48000000,
        // 11000000) gives x 11000000 and y 48000000.
        coord.setX(longitudeE6);
        coord.setY(latitudeE6);
        return coord;
    }

    /** Connections for the request (TRIP_SEARCH); an extension asks for one more. */
    public HCIRequest createSearchRequest(ConnectionProduct product) {
        HCIServiceRequest_TripSearch search = new HCIServiceRequest_TripSearch();
        // Start and target are each sent as a one-element list.
        search.setDepLocL(locations(product.start));
        search.setArrLocL(locations(product.target));
        List<HCILocation> vias = new ArrayList<>();
        for (Location via : product.vias) {
            vias.add(toHciLocation(via));
        }
        // An empty via list is sent as null rather than as an empty list.
        search.setViaLocL(vias.isEmpty() ? null : vias);
        // the products and the options with a handler in haf_hci_connection_options
        List<HCIJourneyFilter> filters = new ArrayList<>();
        app.core.hci.request.filter.HciRequestBuilder.appendTypeFilters(filters, product);
        app.core.hci.request.filter.HciRequestBuilder.appendOptionFilters(filters, null, product, optionHandlers);
        // As with vias, no filters means null.
        search.setJnyFltrL(filters.isEmpty() ? null : filters);
        // Without a date in the product, a newly constructed JourneyTime is used.
        JourneyTime time = product.date != null ? product.date : new JourneyTime();
        // Date and time are both formatted from the same JourneyTime; Locale.ROOT keeps the digits
        // independent of the device locale, e.g. HHmmss turns 8:05 into 080500.
        search.setOutDate(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(time.toDate()));
        search.setOutTime(new SimpleDateFormat("HHmmss", Locale.ROOT).format(time.toDate()));
        // Whether the given time is a departure time (search forwards) or an arrival time.
        search.setOutFrwd(product.timeIsDeparture);
        // Four connections for a new search, one when the product extends an earlier result in
        // some direction.
        search.setNumF(product.extendDirection != null ? 1 : 4);
        search.setGetPasslist(true);
        // Fares only when a profile exists and enables them; the same test as createTariffRequest.
        search.setGetTariff(profile != null && profile.tariffEnabled);
        return createRequest(search, HCIServiceMethod.TRIP_SEARCH);
    }

    /** The next (later) or previous (earlier) page of connections, by a result's scroll context. */
    public HCIRequest createScrollRequest(ConnectionProduct product, String scrollContext) {
        HCIServiceRequest_TripSearch search = new HCIServiceRequest_TripSearch();
        // Only the scroll context and the pass-list and fare flags are sent; no locations or time
        // go into this request.
        search.setCtxScr(scrollContext);
        search.setGetPasslist(true);
        search.setGetTariff(profile != null && profile.tariffEnabled);
        return createRequest(search, HCIServiceMethod.TRIP_SEARCH);
    }

    /** The connection of a reconstruction key (RECONSTRUCTION). */
    public HCIRequest createReconstructionRequest(String key) {
        HCIServiceRequest_Reconstruction reconstruction = new HCIServiceRequest_Reconstruction();
        reconstruction.setCtxRecon(key);
        // Like the trip search, the reconstruction asks for the pass list of each journey.
        reconstruction.setGetPasslist(true);
        return createRequest(reconstruction, HCIServiceMethod.RECONSTRUCTION);
    }

    /** A request of the given frame for the product (a partial search); without one, the product's trip search. */
    public HCIRequest createRequest(ConnectionProduct product, HCIServiceRequestFrame frame) {
        // A null frame falls back to a full trip search for the product.
        if (frame == null) {
            return createSearchRequest(product);
        }
        // A frame without a config gets one; this sets it on the caller's own frame object.
        if (frame.getCfg() == null) {
            frame.setCfg(createConfig());
        }
        return createRequest(frame);
    }

    /** The live map's vehicle request builder with the app's settings. */
    public static app.core.hci.request.HciRequestBuilder getRequestBuilder(android.content.Context context) {
        // Builds a different builder class from the app id, a language string resource and the
        // PushUtils configs; it does not use this factory's settings.
        return new app.core.hci.request.HciRequestBuilder(AppUtils.getAppId(), context.getResources().getString(de.talnolor.common.R.string.haf_config_language_key3),
                PushUtils.createAuthConfig(), PushUtils.createFeatureConfig(), PushUtils.createClientConfig(context));
    }

    /** Whether requests ask for fares (the profile's tariff setting). */
    public boolean createTariffRequest() {
        return profile != null && profile.tariffEnabled;
    }

    public static List<HCILocation> locations(Location location) {
        // A new single-element list, the shape the trip search expects for departure and arrival
        // locations.
        List<HCILocation> list = new ArrayList<>();
        list.add(toHciLocation(location));
        return list;
    }

    /** x is the longitude and y the latitude, both in micro degrees; the lid is the remote id. */
    public static HCILocation toHciLocation(Location location) {
        HCILocation hci = new HCILocation();
        // The location's remote id becomes the HCI lid.
        hci.setLid(location.getRemoteId());
        hci.setName(location.getName());
        hci.setType(toHciType(location.getType()));
        // getY is passed as the latitude and getX as the longitude.
        hci.setCrd(coord(location.getY(), location.getX()));
        return hci;
    }

    public static HCILocationType toHciType(int type) {
        // Station, address and POI map to S, A and P; any other type value asks for ALL.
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
