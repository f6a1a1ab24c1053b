package app.lib.push.model;

import app.model2.Connection;

/**
 * An alarm set for one connection; its type chooses the handler that shows it.
 */
public class ConnectionAlert {

    public enum AlertType {
        DEFAULT,
        STOP,
        ROUTE,
        CONNECTION_REMINDER
    }

    public final int id;
    public final AlertType type;
    public final Connection connection;

    public ConnectionAlert(int id, AlertType type, Connection connection) {
        this.id = id;
        this.type = type;
        this.connection = connection;
    }
}
