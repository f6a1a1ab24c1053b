/*
 * Fetches the drawn path of one connection section in the background and hands it to a Routable.
 * onPreExecute records an error if the device is offline, or if the realgraph option is off and
 * the callback is not a Vehicle. doInBackground then skips the request; otherwise it builds a URL
 * from configuration options and route and connection data, downloads the reply and parses it with
 * this object as element handler. onElement collects "segment" elements as IconSequence entries
 * and "koord" elements as points, and onDocumentEnd turns the points into a RoutePath for the
 * callback. onPostExecute reports success or the recorded error to the listener.
 */
package app.route.geometry;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;

import app.base.NetworkException;
import app.model2.Connection;
import app.model2.PathSegment;
import app.model2.ResultList;
import app.model2.RoutePath;
import app.model2.Routable;
import app.model2.Sequence;
import app.model2.Vehicle;
import app.search.support.RequestError;
import app.model2.gis.IconSequence;
import app.model2.request.Callback;
import app.model2.route.RouteData;
import app.parser.ElementHandler;
import app.parser.XmlParser;
import app.net.ContextHolder;
import app.net.UrlBuilder;
import app.util.AppUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PathGeometryTask extends AsyncTask implements ElementHandler {

    /**
     * context to use for UI interaction
     */
    public Context context;

    /**
     * route containing the geometry
     */
    public RouteData route;

    /**
     * connection containing the geometry
     */
    public Connection connection;

    /**
     * index of connection containing the geometry
     */
    public int connectionIndex;

    /**
     * receives the resulting path
     */
    public Routable callback;
    /**
     * Notified once from onPostExecute; when null, no outcome is reported at all.
     */
    public Callback listener;

    // request data
    public Vector<Sequence> segments;
    /**
     * Filled in document order by onElement; every failure path in doInBackground sets it and
     * segments to null.
     */
    public Vector<GeoPoint> points;

    /**
     * Null means no failure has been recorded; onPreExecute, doInBackground and onPostExecute read
     * and write it in that order.
     */
    public RequestError.RequestErrorType error;

    public PathGeometryTask(Context context, RouteData route, Connection connection, int connectionIndex, Routable callback, Callback listener) {
        super();

        this.context = context;
        this.route = route;
        this.connection = connection;
        this.connectionIndex = connectionIndex;
        this.callback = callback;
        this.listener = listener;

        // Both vectors start empty so onElement can append without null checks.
        segments = new Vector<Sequence>();
        points = new Vector<GeoPoint>();
    }

    @Override
    public void onDocumentEnd() {
        // Points are null only after a failure path, and then the callback's path is cleared
        // rather than built.
        if (points != null) {
            RoutePath.Builder routePathBuilder = new RoutePath.Builder();
            // All collected points go into one PathSegment tied to the section at connectionIndex.
            routePathBuilder.addSegment(new PathSegment(points, connection.getSegment(connectionIndex)));
            callback.setPath(routePathBuilder.build());
        } else {
            callback.setPath(null);
        }
        // Only ResultList callbacks receive the collected segment sequences.
        if (callback instanceof ResultList) {
            ((ResultList) callback).setStops(segments);
        }
    }

    @Override
    public boolean onElement(String name, Hashtable<java.lang.String, java.lang.String> atts, boolean close, String text) {
        if (name.equals("segment")) {
            // Defaults stay in effect when an attribute is absent or unusable: startIdx 0, endIdx
            // 1, type "UNKNOWN", empty texts, orientation U.
            int startIdx = 0;
            int endIdx = 1;
            String type = "UNKNOWN";
            String text1 = "";
            String text2 = "";
            TalnolorDataTypes.GisOrientation orientation = TalnolorDataTypes.GisOrientation.U;

            Enumeration<java.lang.String> keys = atts.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                String val = atts.get(key);

                if (key.equals("icon")) {
                    type = val;
                } else if (key.equals("text1")) {
                    text1 = val;
                } else if (key.equals("text2")) {
                    text2 = val;
                } else if (key.equals("startIdx")) {
                    // A non-numeric value keeps the default, so startIdx="x" still yields 0.
                    try {
                        startIdx = Integer.parseInt(val);
                    } catch (Exception e) { /* ignore */ }
                } else if (key.equals("endIdx")) {
                    try {
                        endIdx = Integer.parseInt(val);
                    } catch (Exception e) { /* ignore */ }
                } else if (key.equals("orientation")) {
                    // Any orientation value other than the eight listed names keeps U.
                    if ("NORTH".equals(val)) {
                        orientation = TalnolorDataTypes.GisOrientation.N;
                    } else if ("SOUTH".equals(val)) {
                        orientation = TalnolorDataTypes.GisOrientation.S;
                    } else if ("WEST".equals(val)) {
                        orientation = TalnolorDataTypes.GisOrientation.W;
                    } else if ("EAST".equals(val)) {
                        orientation = TalnolorDataTypes.GisOrientation.E;
                    } else if ("NORTH_EAST".equals(val)) {
                        orientation = TalnolorDataTypes.GisOrientation.NE;
                    } else if ("NORTH_WEST".equals(val)) {
                        orientation = TalnolorDataTypes.GisOrientation.NW;
                    } else if ("SOUTH_EAST".equals(val)) {
                        orientation = TalnolorDataTypes.GisOrientation.SE;
                    } else if ("SOUTH_WEST".equals(val)) {
                        orientation = TalnolorDataTypes.GisOrientation.SW;
                    }
                }
            }

            // One IconSequence is appended per segment element, so segments keeps document order.
            IconSequence t = new IconSequence(type, text1, text2, startIdx, endIdx, -1, orientation);
            segments.addElement(t);
        } else if (name.equals("koord")) {
            // A missing x or y attribute leaves that coordinate at 0.
            int[] koord = new int[2];

            Enumeration<java.lang.String> keys = atts.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                String val = atts.get(key);

                if (key.equals("x")) {
                    // Unlike the segment indexes, this parse is not guarded, so a non-numeric x or
                    // y throws out of onElement.
                    koord[0] = Integer.parseInt(val);
                } else if (key.equals("y")) {
                    koord[1] = Integer.parseInt(val);
                }
            }

            // The GeoPoint gets y first and x second; x=7, y=50 becomes GeoPoint(50, 7).
            points.addElement(new GeoPoint(koord[1], koord[0]));
        }
        return false;
    }

    @Override
    public Object doInBackground(Object[] o) {
        // An error from onPreExecute stops the task before any network use.
        if (error != null) {
            points = null;
            segments = null;
            return false;
        }

        UrlBuilder urlBuilder = new UrlBuilder(MainConfig.instance.options.getStringOption("URL_FW_SERVER", null),
                MainConfig.instance.options.getStringOption("URL_FW_DOCUMENT", null));
        urlBuilder.addDefaultParams(context);

        // Numbered pairs are read from index 0 until the first missing URL_FW_KEY_ index. With
        // keys 0, 1 and 3 present, only pairs 0 and 1 are added.
        for (int i = 0; MainConfig.instance.hasOption("URL_FW_KEY_" + i); i++) {
            urlBuilder.addParam(MainConfig.instance.getOption("URL_FW_KEY_" + i), MainConfig.instance
                    .getOption("URL_FW_VAL_" + i));
        }

        // Returning false without an error makes onPostExecute report CGI_FAIL.
        if (route == null) {
            return false;
        }

        if (!route.getLdValue().equals("---")) {
            urlBuilder.addParam(MainConfig.instance.options.getStringOption("URL_FW_LD", null), route.getLdValue());
        }
        // When findMarker(0x46) returns 0, the sequence parameter is "-1" and the ident parameter
        // is null. Otherwise both values are read relative to that marker, at offsets 8 and 10.
        urlBuilder.addParam(MainConfig.instance.options.getStringOption("URL_FW_SEQNR", null), (route.findMarker(0x46) == 0 ? -1 : route.readValue(route.findMarker(0x46) + 8)) + "");
        urlBuilder.addParam(MainConfig.instance.options.getStringOption("URL_FW_IDENT", null), route.findMarker(0x46) == 0 ? null : route.readString(route.readValue(route.findMarker(0x46) + 10)));
        urlBuilder.addParam(MainConfig.instance.options.getStringOption("URL_FW_ELEMENT", null), connectionIndex + "");

        // Whether the URL_FW_CONID option exists decides between identifying the connection by id
        // or by checksum.
        if (MainConfig.instance.options.values.containsKey("URL_FW_CONID")) {
            urlBuilder.addParam(MainConfig.instance.options.getStringOption("URL_FW_CONID", null), connection.getId());
            urlBuilder.addParam(MainConfig.instance.options.getStringOption("URL_FW_ID", null), connection.getId());
            TalnolorDataTypes.ConnectionGisType gisType = connection.getGisType();
            if ((gisType == TalnolorDataTypes.ConnectionGisType.BIKEONLY)
                    || (gisType == TalnolorDataTypes.ConnectionGisType.CARONLY)
                    || (gisType == TalnolorDataTypes.ConnectionGisType.WALKONLY)) {
                urlBuilder.addParam(MainConfig.instance.options.getStringOption("URL_FW_CONSEC", null), "COMPLETE");
            } else {
                // Mixed sections get a 1-based section number, so connectionIndex 2 sends "3";
                // bike-, car- and walk-only connections send "COMPLETE" instead.
                urlBuilder.addParam(MainConfig.instance.options.getStringOption("URL_FW_CONSEC", null), (connectionIndex + 1) + "");
            }
        } else {
            String checksum = FcmExecutors.getConnectionChecksum(connection, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
            // The checksum is split at its first underscore: "a1b2_7" gives chkstr "a1b2" and
            // version "7".
            String chkstr = checksum.substring(0, checksum.indexOf('_'));
            String version = checksum.substring(checksum.indexOf('_') + 1);
            urlBuilder.addParam(MainConfig.instance.options.getStringOption("URL_FW_CHECKSUM", null), chkstr);
            urlBuilder.addParam(MainConfig.instance.options.getStringOption("URL_FW_VERSION", null), version);
        }
        ContextHolder connectHandler = new ContextHolder(context);
        byte[] bytes;
        try {
            // A NetworkException while downloading is reported as CANCELLED.
            bytes = connectHandler.fetchBytes(UrlBuilder.resolveUrl(context, urlBuilder.buildUrl()));
        } catch (NetworkException e) {
            points = null;
            segments = null;
            error = RequestError.RequestErrorType.CANCELLED;
            return false;
        }

        XmlParser xmlparser = new XmlParser(this);

        try {
            // Anything thrown while parsing, including a number format error raised in onElement,
            // ends up as CGI_FAIL.
            xmlparser.parse(bytes);
        } catch (Throwable e) {
            points = null;
            segments = null;
            error = RequestError.RequestErrorType.CGI_FAIL;
            return false;
        }

        return true;
    }

    @Override
    public void onAbort() {
    }

    @Override
    public void onPostExecute(Object result) {
        // doInBackground returns a Boolean on every path, so this cast holds.
        boolean success = (Boolean) result;

        super.onPostExecute(success);

        if (listener != null) {
            if (success) {
                listener.onSuccess();
            } else if (error != null) {
                listener.onError(new RequestError(error, null));
            } else {
                // A false result with no recorded error, for example when route is null, is
                // reported as CGI_FAIL.
                listener.onError(new RequestError(RequestError.RequestErrorType.CGI_FAIL, null));
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Vehicle callbacks are exempt from the realgraph check.
        if (!MainConfig.instance.isRealgraphEnabled() && !(callback instanceof Vehicle)) {
            error = RequestError.RequestErrorType.REQUEST_UNSUPPORTED;
        }

        // This check runs second, so DEVICE_OFFLINE replaces REQUEST_UNSUPPORTED when both apply.
        if (!AppUtils.isOnline(context)) {
            error = RequestError.RequestErrorType.DEVICE_OFFLINE;
        }
    }

}
