package app.search.task;

import app.search.support.RequestError;

/**
 * Told how a background load ended: finished (with the error of a partial failure, or null) or
 * failed. Loaders that report success and error call it by those names.
 */
public interface Callback {
    void onTaskFinished(RequestError error);

    void onTaskFailed();

    default void onSuccess() {
        onTaskFinished(null);
    }

    default void onError(RequestError error) {
        onTaskFailed();
    }
}
