package app.notification.subscription;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.messaging.FcmExecutors;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.notification.reminder.Reminder;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestListener;
import app.request.connection.DataCallback;
import app.search.support.RequestError;

// this class can load a connection from transferred push route information
// it either directly reconstruct the connection if provider allows it
// or loads by search using the original search request which created the
// push notification
public class PushRouteLoader {
    public Context context;

    // the request as origin and destination information
    public ConnectionProduct request;
    // the connection to reconstruct
    public Connection connection;
    // the id of the connection that was used to create the push notification
    public String connectionId;
    // a reference to the original push item
    public final NotificationDetails item;
    // a flag if network communication is needed or the connection is entirely local
    public boolean isLocal;

    // if we can load the connection by reconstruction or search has to be performed
    public boolean hasReconstruction;
    // the search time used for the request if its timed based reconstruction
    public JourneyTime time;

    // the service used for performing the reconstruction or search request
    public BaseConnectionRequestService requestHandle;
    // callback for reconstruction request
    public RouteRefreshListener refreshListener;
    // callback for search request
    public SearchResultListener searchListener;
    // returns the reconstructed connection if loading was successful
    public RouteCallback listener;

    /**
     * Gets either onFound or onNotFound; item is null when built from a RouteRequest.
     */
    public interface RouteCallback {
        void onFound(Connection connection, FavoriteConnections routes, BaseConnectionRequestService requestService, NotificationDetails item);

        void onNotFound();
    }

    // initialize loader from push details object
    public PushRouteLoader(Context context, NotificationDetails details) {
        this.context = context;
        this.item = details;
        // Local loaders match search results by local id, route request loaders by server id.
        this.isLocal = true;

        // we have all information in push notification
        this.connection = details.getConnection();
        this.connectionId = details.getConnectionId();
        this.request = details.getProduct();

        // first check if provider has timed reconstruction
        if (details.isTimed()) {
            // use timed reconstruction
            this.hasReconstruction = true;
            // Timed items always try reconstruction, even without a connection, using the item
            // time or the current time.
            this.time = details.getTimeOrDefault(new JourneyTime());
        } else {
            // or search meta data support
            this.hasReconstruction = connection != null && !TextUtils.isEmpty(connection.getReconstructionKey());
        }
    }

    // initialize loader from a route request, only used from route detail
    public PushRouteLoader(Context context, Reminder request) {
        this.context = context;
        // No push item exists here, so onFound receives a null item.
        this.item = null;
        this.isLocal = false;

        // take the connection and the request from the route request
        this.connection = request.connection;
        this.request = request.request;
        this.connectionId = this.connection != null ? this.connection.getId() : null;
        // time stays null on this path, so reconstruction is requested without a time.
        this.hasReconstruction = connection != null && !TextUtils.isEmpty(connection.getReconstructionKey());
    }

    /**
     * Does nothing before start has created a request service.
     */
    public void cancel() {
        if (requestHandle != null)
            requestHandle.cancel();
    }

    /**
     * The single failure signal; without a listener, failures are silent.
     */
    public final void notifyFinished() {
        if (listener != null)
            listener.onNotFound();
    }

    /**
     * the reconstruction has either failed or is not supported,
     * instantly perform a search api call to resolve the connection
     */
    public final void searchOrFinish() {
        // no connection id given, because we don't know what we are looking for give up
        if(TextUtils.isEmpty(connectionId)) {
            // Without a connection id no search result could be matched, so searching is skipped.
            notifyFinished();
        } else {
            // create the listener which is called as soon as the callback is received
            searchListener = new SearchResultListener();
            // Requires requestHandle to be set, so this must only run from start or its callbacks.
            requestHandle.addCallback(searchListener);

            requestHandle.start();
        }
    }

    /**
     * Starts the reconstruction of the connection, if this is supported by high level provider
     * otherwise it will instantly return without any result
     *
     * @param listener receives the loaded connection or the information that none was found
     */
    public void start(RouteCallback listener) {
        // store callback for search result listener
        this.listener = listener;

        // A missing request, or no request service, ends at once with onNotFound.
        if (request != null) {
            // create the connection service to perform the reconstruction
            requestHandle = FcmExecutors.createProvider(context, request);

            if (requestHandle != null) {
                if (hasReconstruction) {
                    // it has reconstruction support, perform it
                    refreshListener = new RouteRefreshListener();
                    requestHandle.addCallback(refreshListener);
                    requestHandle.requestConnection(connection, time);
                } else {
                    // reconstruction has failed or not supported --> search for connection
                    // with enough information
                    searchOrFinish();
                }
            } else {
                notifyFinished();
            }
        } else {
            notifyFinished();
        }
    }

    /**
     * this listener will handle the reconstruction callback
     */
    public class RouteRefreshListener extends DataCallback {
        @Override
        public void onSuccess(Connection connection, FavoriteConnections routes) {
            // Without a listener the result is dropped and this callback stays registered.
            if (listener != null) {
                // unregister this listener
                requestHandle.removeCallback(refreshListener);

                // got our result connection
                listener.onFound(connection, new StubConnectionResult(connection, request), requestHandle, item);
            }
        }

        @Override
        public void onError(RequestError error) {
            // reconstruction failed --> now try to search
            requestHandle.removeCallback(refreshListener);
            searchOrFinish();
        }
    }

    /**
     * this listener will perform a search request to find the associated
     * connection for which this notification has been sent
     */
    public class SearchResultListener extends DataCallback {
        @Override
        public void onSearchResult(ConnectionRequestListener.SearchType type, FavoriteConnections connections) {
            // Any result type other than SEARCH ends as not found; the search listener stays
            // registered.
            if (type != ConnectionRequestListener.SearchType.SEARCH) {
                notifyFinished();
            } else {
                // A null result or an empty connection id falls through to onNotFound.
                if (connections != null && !TextUtils.isEmpty(connectionId)) {
                    for (int i = 0; i < connections.getCount(); i++) {
                        Connection connection = connections.getConnection(i);

                        // Uses the same kind of id that connectionId was taken from for this
                        // loader type.
                        String cid = (isLocal) ? connection.getLocalId() : connection.getId();

                        // this is the connection we have received a push notification from
                        if (connectionId.equals(cid)) {
                            // check if we still have a listener
                            if (listener != null) {
                                // unregister this listener
                                requestHandle.removeCallback(searchListener);

                                // we have found our connection, call the callback now
                                listener.onFound(connection, new StubConnectionResult(connection, request), requestHandle, item);
                                // execution is over, leave now
                                return;
                            }
                        }
                    }
                }

                // we didn't find anything, notify about the result
                notifyFinished();
            }
        }

        @Override
        public void onError(RequestError error) {
            // Search errors end as not found; reconstruction is not retried.
            notifyFinished();
        }
    }
}
