package app.connection.details;

/**
 * A screen that searches a request of type T and shows the result.
 */
public interface UIPlannerRequestController<T> {
    /** Searches the request, keeping the shown result until the new one arrives. */
    void startSearch(T request);

    /** Searches the request and drops the shown result at once. */
    void replaceSearch(T request);
}
