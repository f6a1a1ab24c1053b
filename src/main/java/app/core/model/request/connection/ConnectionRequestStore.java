package app.core.model.request.connection;

import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;

/**
 * The connection request being edited, shared by the request screens: the current request that
 * ConnectionRequestFactory holds and the planner's form shows.
 */
public final class ConnectionRequestStore {

    private ConnectionRequestStore() {
    }

    /** The current request (the defaults when there is none yet). */
    public static ConnectionProduct getCurrent() {
        return ConnectionRequestFactory.getCurrentProduct();
    }

    public static void setCurrent(ConnectionProduct request) {
        ConnectionRequestFactory.setCurrentRequest(request);
    }
}
