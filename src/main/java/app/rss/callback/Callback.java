package app.rss.callback;

import app.search.support.RequestError;

/**
 * Told how a news load ended.
 */
public interface Callback {
    void onError(RequestError error);

    /** A load that ended well: what callers that show the loaded data are told. */
    default void onComplete() {
        onShow();
    }

    default void onShow() {
    }

    /** A load that ended well; the same as onComplete for callers that name it so. */
    default void onSuccess() {
        onComplete();
    }
}
