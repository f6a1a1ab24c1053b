/*
 * Turns trip search answers into Connection objects and serves them through the list and favorites
 * interfaces. parseResult reads the first result frame of an answer, wraps each connection, and
 * adds it either plainly or merged in time order. It then renumbers the list and marks it changed.
 * Trip search pages are kept so that getScrollContext can hand out scroll contexts. Sorting
 * happens only on read, in getConnection, on a copy, so connections stays in the order it was
 * built.
 */
package f.a.u.talnolor;

import app.main.model.collection.ConnectionCollection;
import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.JourneyTime;
import app.model2.LineInfo;
import app.model2.Notice;
import app.request.connection.ConnectionProduct;
import app.search.support.RequestError;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;
import de.talnolor.messaging.FcmExecutors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The connections of a trip search, with the raw answers kept for scrolling (the earliest page
 * first): a scroll to earlier connections uses the first page's context, one to later connections
 * the last page's.
 */
public class ConnectionListResult implements FavoriteConnections, ConnectionCollection {
    public final ConnectionProduct product;
    public final List<Connection> connections = new ArrayList<>();
    /**
     * Pages are kept in the order they were added, and scroll contexts read only the first and the
     * last.
     */
    public final List<HCIServiceResult_TripSearch> tripSearchResults = new ArrayList<>();
    /**
     * When this is null, getFirstConnection falls back to the first entry of connections.
     */
    public Connection firstConnection;
    public Connection lastConnection;
    public Connection selected;
    public RequestError error;
    public TalnolorDataTypes.ConnectionSortType sortType;
    /**
     * Set by parseResult and updateConnection, and cleared by hasChanged.
     */
    public boolean changed;

    public ConnectionListResult(ConnectionProduct product, HCIResult result) {
        this.product = product;
        // The first answer is appended and kept as a page; a failed answer leaves the list empty
        // and the error set.
        parseResult(result, true, false, connections);
    }

    /**
     * Reads the connections of the answer into target: appended, or with merge put in time order
     * without those already there (same reconstruction key). keepPages keeps the answer for
     * scrolling. A failed answer sets the error and gives false.
     */
    public boolean parseResult(HCIResult result, boolean keepPages, boolean merge, List<Connection> target) {
        if (result == null || result.getSvcResL() == null || result.getSvcResL().isEmpty()) {
            error = new RequestError(RequestError.RequestErrorType.RESPONSE_EMPTY, null);
            return false;
        }
        // Only the first service result frame of the answer is read.
        HCIServiceResultFrame frame = result.getSvcResL().get(0);
        if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
            error = FcmExecutors.toErrorResult(result, frame.getErr());
            return false;
        }
        HCIServiceResult res = frame.getRes();
        List<HCIConnection> found = null;
        // Only trip search answers carry scroll contexts, so a reconstruction answer is read but
        // never kept as a page.
        if (res instanceof HCIServiceResult_TripSearch) {
            found = ((HCIServiceResult_TripSearch) res).getOutConL();
            if (keepPages) {
                tripSearchResults.add((HCIServiceResult_TripSearch) res);
            }
        } else if (res instanceof HCIServiceResult_Reconstruction) {
            found = ((HCIServiceResult_Reconstruction) res).getOutConL();
        }
        if (found == null) {
            error = new RequestError(RequestError.RequestErrorType.RESULT_INVALID, null);
            return false;
        }
        for (HCIConnection hci : found) {
            // Each connection is wrapped with the common data of its own answer, against which its
            // stop locations are looked up.
            ConnectionWrapper connection = new ConnectionWrapper(hci, res.getCommon());
            if (merge) {
                insert(target, connection);
            } else {
                target.add(connection);
            }
        }
        // Renumbers every wrapper by its position in connections, so that after a merge each index
        // follows the new order.
        for (int i = 0; i < connections.size(); i++) {
            if (connections.get(i) instanceof ConnectionWrapper) {
                ((ConnectionWrapper) connections.get(i)).index = i;
            }
        }
        // The list is marked changed even when the answer held no connections.
        changed = true;
        return true;
    }

    /**
     * Counts minutes from a common origin: a day count of 2 and a departure at minute 450 give 2 ×
     * 1440 + 450 = 3330. A missing day or departure counts as 0.
     */
    public static long startMinutes(Connection connection) {
        JourneyTime day = connection.getTime();
        int minutes = connection.getDeparture() != null ? connection.getDeparture().getDepartureMinutes() : 0;
        return (day != null ? day.getDayCount() * 1440L : 0) + minutes;
    }

    /**
     * A connection whose key is already in target is dropped; one with a null key is never treated
     * as a duplicate.
     */
    public static void insert(List<Connection> target, Connection connection) {
        String key = connection.getReconstructionKey();
        for (Connection existing : target) {
            if (key != null && key.equals(existing.getReconstructionKey())) {
                return;
            }
        }
        int at = target.size();
        // Walks back from the end past later starts, so a connection with an equal start goes
        // after those already there. Starts of 600, 700 and 800 with a new start of 650 stop at
        // position 1.
        while (at > 0 && startMinutes(target.get(at - 1)) > startMinutes(connection)) {
            at--;
        }
        target.add(at, connection);
    }

    /** The context for later (forward) or earlier connections; null when there is none. */
    public String getScrollContext(boolean forward) {
        if (tripSearchResults.isEmpty()) {
            return null;
        }
        // Earlier connections come from the backward context of the first page, later ones from
        // the forward context of the last page.
        return forward ? tripSearchResults.get(tripSearchResults.size() - 1).getOutCtxScrF() : tripSearchResults.get(0).getOutCtxScrB();
    }

    @Override
    public boolean hasLater() {
        return getScrollContext(true) != null;
    }

    @Override
    public boolean hasEarlier() {
        return getScrollContext(false) != null;
    }

    /** Replaces the connection with the same reconstruction key; false when the list has none. */
    public boolean updateConnection(Connection connection) {
        // A null key matches nothing, so such a connection gives false; only the first match is
        // replaced.
        String key = connection.getReconstructionKey();
        for (int i = 0; i < connections.size(); i++) {
            if (key != null && key.equals(connections.get(i).getReconstructionKey())) {
                connections.set(i, connection);
                changed = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public int getConnectionCount() {
        return connections.size();
    }

    /** The connection at the index in the order of the sort type: by price (those without one last), by duration, else by time. */
    @Override
    public Connection getConnection(int index) {
        // Sorts a fresh copy on each call. List.sort is stable, so equal keys keep list order, and
        // with no sort type or another one the list order is returned.
        List<Connection> sorted = new ArrayList<>(connections);
        if (sortType == TalnolorDataTypes.ConnectionSortType.PRICE) {
            // A connection without a tariff or a total price sorts as Integer.MAX_VALUE, after the
            // priced ones.
            sorted.sort(Comparator.comparingInt(c -> c.getTariff() != null && c.getTariff().getTotalPrice() != null ? c.getTariff().getTotalPrice().getAmount() : Integer.MAX_VALUE));
        } else if (sortType == TalnolorDataTypes.ConnectionSortType.DURATION) {
            sorted.sort(Comparator.comparingInt(Connection::getDurationMinutes));
        }
        return sorted.get(index);
    }

    @Override
    public void setSortType(TalnolorDataTypes.ConnectionSortType sortType) {
        this.sortType = sortType;
    }

    @Override
    public boolean isFavorite(String controlRecordId) {
        return false;
    }

    @Override
    public ConnectionProduct getProduct() {
        return product;
    }

    @Override
    public int getCount() {
        return connections.size();
    }

    @Override
    public String describe(Connection connection) {
        return connection.getTitleText();
    }

    @Override
    public RequestError getError() {
        return error;
    }

    @Override
    public boolean isLoaded() {
        // The list counts as loaded when no error is set or when the error reports none.
        return error == null || !error.hasError();
    }

    @Override
    public Connection getSelected() {
        return selected;
    }

    @Override
    public Connection getFirstConnection() {
        return firstConnection != null ? firstConnection : connections.isEmpty() ? null : connections.get(0);
    }

    @Override
    public boolean contains(Connection connection) {
        // Uses equals, so a wrapper with the same reconstruction key counts as contained.
        return connections.contains(connection);
    }

    @Override
    public JourneyTime getRequestTime() {
        return product != null ? product.date : null;
    }

    /** Whether the list changed since the last call. */
    @Override
    public boolean hasChanged() {
        // Reading resets the flag: a second call with no change in between gives false.
        boolean result = changed;
        changed = false;
        return result;
    }

    @Override
    public boolean hasSelection() {
        return selected != null;
    }

    @Override
    public LineInfo getLineInfo() {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public Notice getMessage(int i) {
        // getMessageCount gives 0, so no index is valid.
        throw new IndexOutOfBoundsException("no messages");
    }
}
