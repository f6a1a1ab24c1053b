/*
 * Fetches the route geometry of one trip section in two background requests and attaches the part
 * between the section's stops to a Routable. doInBackground first posts a trip-id request from
 * buildTidRequest and parses the XML reply, where onElement stores tNr, cycle and puic. Those
 * three values are then encoded by buildRgRequest, and the raw reply is kept in responseBytes. On
 * the UI thread, onPostExecute either makes an unloaded Trip2 section load its data with this task
 * as Callback, so onSuccess continues later, or calls applyRoutePoints directly. applyRoutePoints
 * decodes the JSON, cuts out the section's points and passes them to the callback, and errors
 * reach the listener through onError.
 */
package app.route.geometry;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;

import app.base.BaseConfig;
import app.base.NetworkException;
import app.io.text.util.Utf8Decoder;
import app.model2.Connection;
import app.model2.Journey;
import app.model2.JourneyTime;
import app.model2.PathSegment;
import app.model2.Product;
import app.model2.RoutePath;
import app.model2.Routable;
import app.model2.Stop2;
import app.model2.Trip2;
import app.search.support.RequestError;
import app.model2.request.Callback;
import app.parser.ElementHandler;
import app.parser.XmlParser;
import app.net.ContextHolder;
import app.route.PrefixedUrlBuilder;
import app.route.RequestClient;
import app.route.RequestHelper;
import app.net.UrlBuilder;
import app.util.AppUtils;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteGeometryTask extends AsyncTask implements Callback, ElementHandler {

    /**
     * context to use for UI interaction
     */
    public Context context;

    /**
     * connection containing the geometry
     */
    public Connection connections;

    /**
     * index of connection containing the geometry
     */
    public int index;

    /**
     * receives the resulting path
     */
    public Routable callback;
    /**
     * Receives the final outcome; when null, applyRoutePoints is still called from onPostExecute
     * but not from onSuccess.
     */
    public Callback listener;

    /**
     * Created as a ContextHolder in the constructor, and doInBackground casts it back to
     * ContextHolder, so it must stay that type.
     */
    public RequestClient httpClient;

    // request data
    public byte[] responseBytes;
    /**
     * Replaced wholesale by applyRoutePoints, or set to null there on a JSON error.
     */
    public Vector<GeoPoint> points;

    /**
     * tripNumber, cycle and puic together identify the trip; -1 in any of them means no usable
     * identification.
     */
    public int tripNumber;
    public int cycle;
    public int puic;

    /**
     * Null until onPreExecute, doInBackground or onElement records a failure type.
     */
    public RequestError.RequestErrorType error;

    public RouteGeometryTask(Context context, Connection connections, int index, Routable callback, Callback listener) {
        super();

        this.context = context;
        this.connections = connections;
        this.index = index;
        this.callback = callback;
        this.listener = listener;

        points = new Vector<GeoPoint>();
        httpClient = new ContextHolder(context);
    }
    
    /**
     * Enforces that only a complete JHandle is used.
     */
    @Override
    public void onDocumentEnd() {
    	// If any value is negative after parsing, all three are set to -1, so a partial handle is
    	// never sent.
    	if (tripNumber < 0 || cycle < 0 || puic < 0) {
    	    tripNumber = -1;
    	    cycle = -1;
    	    puic = -1;
    	}
    }
    
    @Override
    public void onAbort() {
        // doInBackground calls this before the first request, so values left over from an earlier
        // parse cannot count.
        tripNumber = -1;
        cycle = -1;
        puic = -1;
    }

    @Override
    public boolean onElement(String name, Hashtable<java.lang.String, java.lang.String> atts, boolean close, String text) {
    	if (name.equals("JHandle")) {
            // Only a JHandle element carrying all three attributes is read; otherwise the values
            // stay at -1.
            if (atts.get("cycle") != null && atts.get("puic") != null && atts.get("tNr") != null) {
                try {
                	tripNumber = Integer.parseInt(atts.get("tNr"));
                    cycle = Integer.parseInt(atts.get("cycle"));
                	puic = Integer.parseInt(atts.get("puic"));
                } catch (Exception e) {
                    error = RequestError.RequestErrorType.REQUEST_INCOMPLETE;
                }
    		}
    	} else if (name.equals("Err")) {
    	    // An Err element in the XML reply records CGI_FAIL.
    	    error = RequestError.RequestErrorType.CGI_FAIL;
    	}

    	return false;
    }

    @Override
    public void onError(RequestError requestError) {
    	if (listener != null) {
			listener.onError(requestError);
    	}
    }

    @Override
    public Object doInBackground(Object[] o) {
        // An error from onPreExecute stops the task before either request.
        if (error != null) {
            return false;
        }

    	boolean tripIdFetched = true;

    	onAbort();
    	
        try {
        	// The section counts as boarding when its departure time is non-negative; otherwise
        	// the arrival stop and time are used.
        	boolean boardMode = connections.getSegment(index).getDepartureStop().getDepartureTime() >= 0;
        	UrlBuilder tidUrlBuilder = buildTidRequest(boardMode);
        	String tidUrl = UrlBuilder.resolveUrl(context, tidUrlBuilder.buildUrl());
        	((ContextHolder) httpClient).executeRequest(tidUrl, null, new XmlParser(this), TalnolorDataTypes.HttpMethod.POST);
        	// the request only counts when the response contained a complete JHandle
        	tripIdFetched = tripNumber != -1 && cycle != -1 && puic != -1;
        } catch (NetworkException e) {
        	error = RequestError.RequestErrorType.CANCELLED;
        	tripIdFetched = false;
        } catch (Throwable t) {
        	error = RequestError.RequestErrorType.CGI_FAIL;
        	tripIdFetched = false;
        }
        
        if (!tripIdFetched) {
        	// either there was an error or the response contained no info regarding the trip
        	return false;
        }
    	
        boolean routeGeometryFetched = true;
        
        try {
        	UrlBuilder rgUrlBuilder = buildRgRequest();
        	String rgUrl = UrlBuilder.resolveUrl(context, rgUrlBuilder.buildUrl());
        	// A null reply returns false with no error recorded, which onPostExecute reports as
        	// CGI_FAIL.
        	responseBytes = ((ContextHolder) httpClient).fetchBytes(rgUrl);
            if (responseBytes == null) {
            	routeGeometryFetched = false;
            }
        } catch (NetworkException e) {
        	error = RequestError.RequestErrorType.CANCELLED;
        	routeGeometryFetched = false;
        } catch (Throwable t) {
        	error = RequestError.RequestErrorType.CGI_FAIL;
        	routeGeometryFetched = false;
        }
        
    	return routeGeometryFetched;
    }
    
    /**
     * Builds the geometry request from fixed URL_RG_ options plus an encoded trip id, which stays
     * null unless all three trip values are known.
     */
    public final UrlBuilder buildRgRequest() {
        BaseConfig config = MainConfig.instance;
        UrlBuilder urlBuilder = new UrlBuilder(config.options.getStringOption("URL_RG_SERVER", null),
                config.options.getStringOption("URL_RG_DOCUMENT", null));
        urlBuilder.addParam(config.options.getStringOption("URL_RG_LOC_KEY", null), config.options.getStringOption("URL_RG_LOC_VAL", null));
        urlBuilder.addParam(config.options.getStringOption("URL_RG_TPL_KEY", null), config.options.getStringOption("URL_RG_TPL_VAL", null));
        urlBuilder.addParam(config.options.getStringOption("URL_RG_NV", null), config.options.getStringOption("URL_RG_NV_RG", null));
        String tripIdParamName = config.options.getStringOption("URL_RG_TID", null);
        String tripIdParamValue = null;
        if (tripNumber != -1 && puic != -1 && cycle != -1) {
            // The random shifts hide the raw values. With tripNumber 100, puic 5, cycle 2 and
            // shifts 10 and 4, the result is "30/110/8/8/5", since |10-4|+2 is 8.
            int tripNumberShift = (int) (Math.random() * 333333);
        	int puicShift = (int) (Math.random() * 499999);
            tripIdParamValue = 3 * tripNumberShift + "/" + (tripNumberShift + tripNumber) + "/"
                    + 2 * puicShift + "/" + (Math.abs(tripNumberShift - puicShift) + cycle) + "/" + puic;
        }
        urlBuilder.addParam(tripIdParamName, tripIdParamValue);
        return urlBuilder;
    }

    /**
     * Builds the trip-id lookup request from the section's stops, name, time and date, with
     * parameter names taken from URL_TID_ options.
     */
    public final UrlBuilder buildTidRequest(boolean boardMode) {
        PrefixedUrlBuilder urlBuilder = new PrefixedUrlBuilder(context, "URL_TID_", "");

        BaseConfig config = MainConfig.instance;

        String requestType;
        if (boardMode) {
            requestType = config.options.getStringOption("URL_TID_VAL_AB", null); // board
        } else {
            requestType = config.options.getStringOption("URL_TID_VAL_AN", null); // alight
        }

        urlBuilder.addPrefixedParam("BOARDTYPE", requestType);

        // set the departure or the arrival stop of the section according to the boarding state
        int currentStopID = connections.getSegment(index).getDepartureStop().getStation().getStationNumber();
        int nextStopId = connections.getSegment(index).getArrivalStop().getStation().getStationNumber();
        // The looked-up stop is marked with "#"; a departure station 8000 in board mode gives
        // "#8000". The other stop goes into LOCF_STID unless its number is 0.
        String stopid = "#" + ((boardMode) ? currentStopID : nextStopId);
        urlBuilder.addPrefixedParam("STID", stopid);
        if (boardMode && nextStopId != 0) {
            urlBuilder.addPrefixedParam("LOCF_STID", nextStopId + "");
        } else if (!boardMode && currentStopID != 0) {
            urlBuilder.addPrefixedParam("LOCF_STID", currentStopID + "");
        }
        // use TEXTF for products only
        if (connections.getSegment(index) instanceof Product) {
            // TEXTF is sent only when the section is a Product.
            urlBuilder.addPrefixedParam("TEXTF", connections.getSegment(index).getName());
        }

        // Time HHMM
        JourneyTime time;
        if (boardMode) {
            time = JourneyTime.fromHourMinute(connections.getDate().getDayCount(), connections
                    .getSegment(index).getDepartureStop().getDepartureTime());
        } else { // alight mode
            time = JourneyTime.fromHourMinute(connections.getDate().getDayCount(), connections
                    .getSegment(index).getArrivalStop().getArrivalTime());
        }

        int hhmmTime = time.getHourMinuteValue();
        StringBuffer timeString = new StringBuffer();
        // Hours wrap at 24 and both parts are zero-padded: 2405 gives "00:05", and 930 gives
        // "09:30".
        int hint = (hhmmTime / 100) % 24; // handle times between 24-1 e.g.
        // 2511 --> 00:11
        if (hint < 10) {
            timeString.append("0"); // add leading zero if necessary
        }
        timeString.append(hint);
        timeString.append(":");
        int mins = (hhmmTime) % 100;
        if (mins < 10) {
            timeString.append("0"); // add leading zero if necessary
        }
        timeString.append(mins);

        urlBuilder.addPrefixedParam("TIME", timeString.toString());

        // Date as YYYY-MM-DD or DD.MM.YYYY
        StringBuffer dateString = new StringBuffer();
        // DATE_REFORMAT selects YYYY-MM-DD; otherwise the format is DD.MM.YYYY.
        if (((MainConfig) BaseConfig.mainInstance).getBooleanOption("DATE_REFORMAT", false)) {
            dateString.append(time.getField(Calendar.YEAR));
            dateString.append("-");
            // Calendar.MONTH counts from 0, so month index 2 becomes "03".
            int mnth = time.getField(Calendar.MONTH) + 1;
            if (mnth < 10) {
                dateString.append("0"); // months are counted from 0 by JDK
            }
            dateString.append(mnth);
            dateString.append("-");
            // mnth is reused here for the day of the month, padded the same way.
            mnth = time.getField(Calendar.DAY_OF_MONTH);
            if (mnth < 10) {
                dateString.append("0");
            }
            dateString.append(mnth);
        } else {
            int mnth = time.getField(Calendar.DAY_OF_MONTH);
            if (mnth < 10) {
                dateString.append("0");
            }
            dateString.append(mnth);
            dateString.append(".");
            mnth = time.getField(Calendar.MONTH) + 1;
            if (mnth < 10) {
                dateString.append("0");
            }
            dateString.append(mnth);
            dateString.append(".");
            dateString.append(time.getField(Calendar.YEAR));
        }
        urlBuilder.addPrefixedParam("DATE", dateString.toString());

        return urlBuilder;
    }

    /**
     * add route path to the connection
     */
    public final void applyRoutePoints() {

        // If a stop cannot be matched, these defaults are widened later to the first and last
        // route point.
        int startpoint = 0, endpoint = 0; // indexes of route points
        // Holds the route-set indexes of the departure and arrival stops; each stays -1 until
        // matched.
        int endparam[] = new int[]{-1, -1};

        // The cast requires the section to be a Journey; the route set supplies the stop order
        // that endparam indexes refer to.
        Journey tr = (Journey) (connections.getSegment(index));
        Stop2 fromStop = connections.getSegment(index).getDepartureStop();
        Stop2 toStop = connections.getSegment(index).getArrivalStop();
        int curStopId = fromStop.getStation().getStationNumber();
        // Times are compared modulo 2400, so 2510 matches a route time of 110.
        int curDepartureTime = fromStop.getDepartureTime() % 2400;
        int arrStopId = toStop.getStation().getStationNumber();
        int arrArrivalTime = toStop.getArrivalTime() % 2400;

        int routeCount = tr.getRouteSet().getCount();

        for (int i = 0; i < routeCount; i++) {
            Stop2 stop = tr.getRouteSet().getStop(i);
            int routeDepartureTime = stop.getDepartureTime() % 2400;
            int routeArrivalTime = stop.getArrivalTime() % 2400;
            int stopid = stop.getStation().getStationNumber();

            // A later stop with the same id and time overwrites an earlier match, and the arrival
            // stop is matched only after a departure index exists.
            if (stopid == curStopId && curDepartureTime == routeDepartureTime) {
                endparam[0] = i;
            }
            if (stopid == arrStopId && endparam[0] != -1 && arrArrivalTime == routeArrivalTime) {
                endparam[1] = i;
            }

        }

        JSONObject rgContent;
        JSONArray allPlannedStops, allRoutePoints;
        int stopPathIndex; //current path index as stored in the json file
        String response = Utf8Decoder.decodeUtf8WithoutBom(responseBytes);
        Vector<GeoPoint> helepoint = new Vector<GeoPoint>();
        Vector<GeoPoint> helepoint_final = null;
        boolean onJsonError = false;

        try {
            rgContent = new JSONObject(response);
            allPlannedStops = rgContent.getJSONArray("stops");
            allRoutePoints = rgContent.getJSONArray("rgpoints");
            int totalRoutePoints = allRoutePoints.length(), totalRouteStops = allPlannedStops.length();
            // Reading stop 0 throws JSONException on an empty stops array, which leads to a null
            // path.
            stopPathIndex = allPlannedStops.getJSONObject(0).getInt("pathIdx");
            startpoint = 0;
            endpoint = totalRoutePoints - 1;

            int currentStop = 0; //current stop as we build up the path, starting from 0
            // Trace: with stop pathIdx values [0,4,9], 12 points and endparam {0,1}, i=0 sets
            // startpoint 0, and i=4 sets endpoint 4 and moves the next stop index to 11, the last
            // point. The slice is then points 0 to 4.
            for (int i = 0; i < totalRoutePoints; i++) {
                if (stopPathIndex == i) {
                    //when there are stops beyond the current one
                    if (currentStop < totalRouteStops - 1) {
                        if (currentStop == endparam[0]) {
                            startpoint = i;
                        }
                        if (currentStop == endparam[1]) {
                            endpoint = i;
                        }
                        currentStop++;
                        if (currentStop == totalRouteStops - 1) {
                            // The last stop is always placed on the final route point, whatever
                            // its own pathIdx says.
                            stopPathIndex = totalRoutePoints - 1;
                        }
                        else {
                            stopPathIndex = allPlannedStops.getJSONObject(currentStop).getInt("pathIdx");
                        }
                    }
                }
                JSONObject currentPoint = allRoutePoints.getJSONObject(i);
                // Like the XML coordinates, the GeoPoint takes y first and x second.
                GeoPoint point = new GeoPoint(currentPoint.getInt("y"), currentPoint.getInt("x"));
                helepoint.add(point);
            }

            // subList excludes its end bound, so the +1 keeps the arrival point; the slice is
            // copied into a new Vector.
            helepoint_final = new Vector<GeoPoint>(helepoint.subList(startpoint, endpoint + 1)); // +1 enable the passing of the end arrival location

        } catch (JSONException e) {
            onJsonError = true;
        }
        points = helepoint_final;
        // Any JSON error discards the points, and the callback's path is cleared.
        if(onJsonError)
            points = null;
        if (points != null) {
            RoutePath.Builder routePathBuilder = new RoutePath.Builder();
            routePathBuilder.addSegment(new PathSegment(points, connections.getSegment(index)));
            callback.setPath(routePathBuilder.build());
        } else {
            callback.setPath(null);
        }
    }

    /**
     * -------------
     * Callback interface
     * <p/>
     * --------------
     */
    @Override
    public void onSuccess() {
        // Runs after Trip2.loadData completes; the points are applied only when a listener exists.
        if (listener != null) {
            applyRoutePoints();
            listener.onSuccess();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        boolean success = (Boolean) result;

    	super.onPostExecute(success);

        // An unloaded trip is loaded first, with this task as callback, so onSuccess or onError
        // finishes the work later.
        if (success && !((Trip2)connections.getSegment(index)).isLoaded()) {
            ((Trip2)connections.getSegment(index)).loadData(RequestHelper.getRequestKey(context), this);
        }
        else if (success) {
            applyRoutePoints();
            if (listener != null) {
                listener.onSuccess();
            }
        }
        else if (error != null) {
            // Recorded errors are forwarded through onError; a false result with no error becomes
            // CGI_FAIL.
            onError(new RequestError(error, null));
        } else {
            onError(new RequestError(RequestError.RequestErrorType.CGI_FAIL, null));
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Unlike PathGeometryTask, no callback type is exempt from the realgraph check.
        if (!MainConfig.instance.isRealgraphEnabled()) {
            error = RequestError.RequestErrorType.REQUEST_UNSUPPORTED;
        }

        // The offline check runs last, so DEVICE_OFFLINE wins when both errors apply.
        if (!AppUtils.isOnline(context)) {
            error = RequestError.RequestErrorType.DEVICE_OFFLINE;
        }
    }

}
