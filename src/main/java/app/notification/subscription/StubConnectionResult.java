/*
 * Wraps one already known connection with its request product so it can be passed where a
 * FavoriteConnections result is expected. Only getProduct, getConnection and the count methods
 * expose data. Paging, messages, keys, selection and favorites answer with false, zero or null,
 * and setSortType and updateConnection change nothing.
 */
package app.notification.subscription;

import de.talnolor.data.TalnolorDataTypes;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.JourneyTime;
import app.model2.LineInfo;
import app.model2.Notice;
import app.search.support.RequestError;
import app.request.connection.ConnectionProduct;

/**
 * Connection result that only holds a single connection and its request data.
 */
public class StubConnectionResult implements FavoriteConnections {
    /**
     * Request data the connection came from, handed out by getProduct.
     */
    public final ConnectionProduct conp;
    public final Connection connection;

    public StubConnectionResult(Connection con, ConnectionProduct conp) {
        connection = con;
        this.conp = conp;
    }

    @Override
    public boolean contains(Connection con) {
        return false;
    }

    @Override
    public boolean hasEarlier() {
        return false;
    }

    @Override
    public ConnectionProduct getProduct() {
        return conp;
    }

    @Override
    public Connection getFirstConnection() {
        // Returns null even though a connection is held, so callers reach it only through
        // getConnection.
        return null;
    }


    @Override
    public RequestError getError() {
        return null;
    }

    @Override
    public int getConnectionCount() {
        return 1;
    }

    @Override
    public Connection getConnection(int index) {
        // index is ignored: every index, even one out of range, returns the same connection,
        // matching the count of 1.
        return connection;
    }

    public boolean hasConnectionKey(String key) {
        return false;
    }

    public Connection getLastConnection() {
        return null;
    }

    public String getConnectionKey(Connection con) {
        return null;
    }


    public boolean isIncomplete() {
        return false;
    }

    @Override
    public JourneyTime getRequestTime() {
        return null;
    }

    @Override
    public Notice getMessage(int i) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public boolean hasLater() {
        return false;
    }

    @Override
    public void setSortType(TalnolorDataTypes.ConnectionSortType sortType) {
    }

    @Override
    public LineInfo getLineInfo() {
        return null;
    }

    @Override
    public boolean isFavorite(String controlRecordId) {
        return false;
    }

    @Override
    public int getCount() {
        return getConnectionCount();
    }

    @Override
    public String describe(Connection connection) {
        // Goes through getConnectionKey, so every connection is described as null.
        return getConnectionKey(connection);
    }

    @Override
    public boolean isLoaded() {
        // isIncomplete is always false, so this result always reports itself as loaded.
        return !isIncomplete();
    }

    @Override
    public Connection getSelected() {
        return null;
    }

    @Override
    public boolean hasChanged() {
        return false;
    }

    @Override
    public boolean hasSelection() {
        return false;
    }

    /** The single connection is not replaced. */
    @Override
    public boolean updateConnection(Connection connection) {
        return false;
    }
}
