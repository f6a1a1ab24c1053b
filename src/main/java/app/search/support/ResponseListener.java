/*
 * Callbacks through which a request reports errors, cancellation, received bytes and completion.
 */
package app.search.support;

public interface ResponseListener {
    void onError(RequestError errorCode);

    void onCancel();

    void onData(byte[] data);

    void onComplete();

}
