package app.search.support;

import de.talnolor.data.Location;

/**
 * Receives the outcome of a checked search request: the request to show, or why it was refused.
 */
public interface SearchResultListener {
    void onSearchSuccess(ConnectionProductsFilter request);

    void onSearchError(ConnectionProductsFilter request, SearchError error, Location location);
}
