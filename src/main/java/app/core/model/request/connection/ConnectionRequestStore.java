package app.core.model.request.connection;

import app.request.connection.ConnectionProduct;

/**
 * Holds the connection request being edited, shared by the request screens.
 */
public final class ConnectionRequestStore {

    private static ConnectionProduct current;

    private ConnectionRequestStore() {
    }

    /** The current request; a new empty request when there is none yet. */
    public static synchronized ConnectionProduct getCurrent() {
        if (current == null) {
            current = new ConnectionProduct(null, null, null);
        }
        return current;
    }

    public static synchronized void setCurrent(ConnectionProduct request) {
        current = request;
    }
}
