package app.model2.history;

import app.model2.Connection;
import app.request.connection.ConnectionProduct;

/**
 * A connection in the history, with the request it was found by.
 */
public class ConnectionHistoryItem extends HistoryItem<Connection> {

    private final ConnectionProduct product;

    public ConnectionHistoryItem(Connection connection, ConnectionProduct product) {
        super(connection);
        this.product = product;
    }

    public ConnectionProduct getProduct() {
        return product;
    }
}
