package app.core.model.request.connection;

import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;

/**
 * The connection request being edited, shared by the request screens: the one
 * ConnectionRequestFactory holds as current.
 */
public final class ConnectionRequestStore {

    private ConnectionRequestStore() {
    }

    /** The current request; one with the defaults when there is none yet. */
    public static synchronized ConnectionProduct getCurrent() {
        return ConnectionRequestFactory.getCurrentProduct();
    }

    public static synchronized void setCurrent(ConnectionProduct request) {
        ConnectionRequestFactory.setCurrentRequest(request);
    }
}
