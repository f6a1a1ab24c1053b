package app.main.model.collection;

import app.model2.Connection;

/**
 * The connections a search found, by index.
 */
public interface ConnectionCollection {

    int getConnectionCount();

    Connection getConnection(int index);
}
