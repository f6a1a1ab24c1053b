package app.model2.history;

import app.model2.Connection;
import app.request.connection.ConnectionProduct;

/**
 * The history of connections; an entry keeps the request that found the connection.
 */
public class ConnectionHistoryManager extends HistoryList<Connection> {

    public synchronized ConnectionHistoryItem add(Connection connection, ConnectionProduct product) {
        remove(connection);
        ConnectionHistoryItem item = new ConnectionHistoryItem(connection, product);
        items.add(0, item);
        changed();
        return item;
    }
}
