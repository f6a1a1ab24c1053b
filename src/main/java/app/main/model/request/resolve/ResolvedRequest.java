package app.main.model.request.resolve;

import android.content.Context;
import app.model2.Journey;
import app.model2.RouteSet;
import app.request.connection.ConnectionProduct;
import app.request.connection.ResolvedCallback;
import app.search.support.RequestError;

/**
 * Turns the journey a connection request was made from into the request's start and target (the
 * journey's first and last stop).
 */
public class ResolvedRequest {

    public final Context context;
    public final Journey journey;
    public final boolean keepJourney;

    public ResolvedRequest(Context context, Journey journey, boolean keepJourney) {
        this.context = context;
        this.journey = journey;
        this.keepJourney = keepJourney;
    }

    /** Whether the journey's route gives a first and a last stop. */
    public boolean isResolvable() {
        RouteSet route = journey != null ? journey.getRouteSet() : null;
        return route != null && route.getCount() > 1;
    }

    /** Fills the request of the callback's service; the search goes on with it unless it failed. */
    public void resolve(boolean replaceLocations, ResolvedCallback callback) {
        if (!isResolvable()) {
            callback.onError(new RequestError(RequestError.RequestErrorType.REQUEST_INCOMPLETE, null));
            return;
        }
        RouteSet route = journey.getRouteSet();
        ConnectionProduct product = callback.service.product;
        if (replaceLocations || product.start == null) {
            product.start = route.getStop(0).getLocation();
        }
        if (replaceLocations || product.target == null) {
            product.target = route.getStop(route.getCount() - 1).getLocation();
        }
        if (!keepJourney) {
            product.journey = null;
        }
        callback.onResolved();
    }
}
