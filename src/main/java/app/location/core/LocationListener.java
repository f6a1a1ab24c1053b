/*
 * Callback of a provider request: onLocation gets each accepted fix, onError gets a LocationError,
 * and stop is called when a one-shot request times out.
 */
package app.location.core;

public interface LocationListener {
    void onError(LocationError locationError);

    void onLocation(LocationFix location);

    void stop();

    public enum LocationError {
        ERR_NOT_AVAILABLE,
        ERR_NO_PROVIDER,
        ERR_NO_SERVICE,
        PERMISSION_DENIED,
        SERVICE_DISCONNECTED
    }
}
