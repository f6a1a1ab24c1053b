package app.request.connection;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.search.support.ResponseListener;

/** Listener of a connection request service: search start, results and single updated connections. */
public interface ConnectionRequestListener extends ResponseListener {

    /** What a service run was started for. */
    enum SearchType { SEARCH, REFRESH_ALL, SCROLL_LATER, SCROLL_EARLIER, EXTEND_FIRST, EXTEND_LAST, REFRESH_CONNECTION, PARTIAL_SEARCH }

    void onSearchStarted(SearchType type);

    void onSearchResult(SearchType type, FavoriteConnections result);

    /** One connection was refreshed or found; result is the updated list, or null when no list holds it. */
    default void onSuccess(Connection connection, FavoriteConnections result) {
    }
}
