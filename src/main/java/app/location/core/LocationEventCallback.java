package app.location.core;

/**
 * What a LocationEvent notifies about its location.
 */
public interface LocationEventCallback {
}
