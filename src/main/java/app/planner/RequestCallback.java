package app.planner;

import app.request.connection.ConnectionProduct;

/**
 * Receives the outcome of a checked request: the request to search, or the text of why it was
 * refused.
 */
public interface RequestCallback {
    void onError(ConnectionProduct requestParams, String message);

    void onSuccess(ConnectionProduct requestParams, boolean replace);
}
