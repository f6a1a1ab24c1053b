/*
 * Loads the route details of one trip segment and writes them into the given Routable.
 * onPreExecute checks support, segment type, network and location id on the main thread and keeps
 * the last failing check in error. doInBackground skips the request when error is set; otherwise
 * it sends an HCI route request and applies the parsed route, stops, segments, notices and
 * altitudes. onPostExecute reports success or the error to the callback.
 */
package app.net.hci;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.app.MainConfig;
import de.talnolor.hci.model.HCIGisRoute;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;

import app.base.NetworkException;
import app.model2.Connection;
import app.model2.Notice;
import app.model2.ResultList;
import app.model2.Routable;
import app.model2.TripSegment;
import app.model2.Vehicle;
import app.rss.callback.Callback;
import f.a.u.talnolor.ConnectionWrapper;
import app.model2.talnolor.TalnolorRoute;
import f.a.u.talnolor.HciConnection;
import app.search.support.RequestError;
import app.net.ContextHolder;
import app.request.builder.RouteRequestBuilder;
import app.request.parser.RouteParser;
import app.util.AppUtils;

import java.util.List;

public class RouteTask extends AsyncTask<Void, Integer, Boolean> {

    public Context context;
    public Callback listener;
    public int index;
    /**
     * Set by onPreExecute, or by doInBackground on failure, and read by onPostExecute on the main
     * thread.
     */
    public RequestError.RequestErrorType error = null;
    public ConnectionWrapper route;
    public String locationId = null;
    public Routable request;

    public RouteTask(Context context, Connection route, int index, Routable request, Callback listener) {
        this.context = context;
        // The route must be a ConnectionWrapper; any other Connection type throws
        // ClassCastException here.
        this.route = (ConnectionWrapper) route;
        this.index = index;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        if (error != null) {
            return false;
        }

        try {
            RouteRequestBuilder requestBuilder = PushUtils.createSimpleRequestConfig(context);

            // Asks for the route between the routable's start and end, at the segment's location
            // id.
            HCIRequest request = requestBuilder.buildRequest(locationId,
                    this.request.getEndpoints().start, this.request.getEndpoints().end);
            HciClient client = new HciClient(context);
            HCIResult result = client.execute(new ContextHolder(context), request, null);

            RouteParser parser = requestBuilder.parser;
            this.request.applyResult(parser.parseRoute(result));
            // Stops are set only on result lists; segments, notices and altitudes only on a
            // TalnolorRoute.
            if (this.request instanceof ResultList) {
                ((ResultList) this.request).setStops(parser.parseStops(result));
            }
            if (this.request instanceof TalnolorRoute) {
                TalnolorRoute route = (TalnolorRoute) this.request;
                route.setSegments(parser.wrapSegments(parser.parseGisRoute(result)));
                List<Notice> notices = parser.parseNotices(result);
                route.notices.addAll(notices);
                HCIGisRoute minAlt = parser.parseGisRoute(result);
                HCIGisRoute maxAlt = parser.parseGisRoute(result);
                HCIGisRoute posAlt = parser.parseGisRoute(result);
                HCIGisRoute negAlt = parser.parseGisRoute(result);
                // Each altitude is -1 when the GIS route or that value is missing, e.g. a route
                // with minAlt 120 and no maxAlt gives 120 and -1.
                route.setAltitudes(
                        (minAlt == null || minAlt.getMinAlt() == null) ? -1 : minAlt.getMinAlt(),
                        (maxAlt == null || maxAlt.getMaxAlt() == null) ? -1 : maxAlt.getMaxAlt(),
                        (posAlt == null || posAlt.getPosAlt() == null) ? -1 : posAlt.getPosAlt(),
                        (negAlt == null || negAlt.getNegAlt() == null) ? -1 : negAlt.getNegAlt());
            }

            return Boolean.TRUE;
        } catch (NetworkException e) {
            error = RequestError.RequestErrorType.CANCELLED;
        } catch (final Throwable th) {
            error = RequestError.RequestErrorType.CGI_FAIL;
        }
        return Boolean.FALSE;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            // A false result with no recorded error still reports CGI_FAIL, so a non-null callback
            // hears of every failure.
            if (result) {
                listener.onSuccess();
            } else if (error != null) {
                listener.onError(new RequestError(error, null));
            } else {
                listener.onError(new RequestError(RequestError.RequestErrorType.CGI_FAIL, null));
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Later checks overwrite earlier ones, so only the last failing check is reported. An
        // offline device with a non-HCI segment ends as REQUEST_INCOMPLETE, since no location id
        // is read.
        if (!MainConfig.INSTANCE.isRealgraphEnabled() && !(request instanceof Vehicle)) {
            error = RequestError.RequestErrorType.REQUEST_UNSUPPORTED;
        }

        TripSegment seg = route.getSegment(index);
        boolean isHciSegment = (seg instanceof HciConnection);
        if (!isHciSegment) {
            error = RequestError.RequestErrorType.REQUEST_INVALID;
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            error = RequestError.RequestErrorType.DEVICE_OFFLINE;
        }
        if (isHciSegment) {
            locationId = ((HciConnection) seg).getLocationId();
        }
        if (locationId == null || locationId.length() == 0) {
            error = RequestError.RequestErrorType.REQUEST_INCOMPLETE;
        }
        super.onPreExecute();
    }

}
