package app.request.connection;

import app.search.support.RequestError;
import app.search.support.ResponseListener;

/** Continues a connection search once its journey was resolved into the request; reports a failed resolution. */
public class ResolvedCallback {
    public final HciConnectionRequestService service;
    public final boolean isRefresh;

    public ResolvedCallback(HciConnectionRequestService service, boolean isRefresh) {
        this.service = service;
        this.isRefresh = isRefresh;
    }

    /** The request now holds what the journey gave; the search runs without resolving again. */
    public void onResolved() {
        service.startRequest(isRefresh, false);
    }

    public void onError(RequestError error) {
        synchronized (service) {
            for (ResponseListener listener : service.listeners) {
                listener.onError(error);
            }
        }
    }
}
