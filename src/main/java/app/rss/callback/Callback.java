package app.rss.callback;

import app.search.support.RequestError;

/**
 * Told how a news load ended.
 */
public interface Callback {
    void onError(RequestError error);

    void onComplete();

    /** A load that ended well; the same as onComplete for callers that name it so. */
    default void onSuccess() {
        onComplete();
    }
}
