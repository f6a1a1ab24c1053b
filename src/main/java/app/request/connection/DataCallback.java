/*
 * Gives each ConnectionSearchListener callback an empty body, so a subclass overrides only the
 * events it handles; a cancel arrives through onCancel and is passed on to onCancelled.
 */
package app.request.connection;

import app.model2.FavoriteConnections;
import app.search.support.RequestError;

/** A connection request listener with empty defaults; subclasses override what they need. */
public abstract class DataCallback implements ConnectionSearchListener {

    @Override
    public void onSearchStarted(SearchType type) {
    }

    @Override
    public void onSearchResult(SearchType type, FavoriteConnections result) {
    }

    @Override
    public void onError(RequestError error) {
    }

    @Override
    public void onCancel() {
        // A subclass that overrides onCancel itself no longer reaches onCancelled.
        onCancelled();
    }

    public void onCancelled() {
    }

    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onComplete() {
    }
}
