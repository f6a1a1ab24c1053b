package app.service;

/**
 * Handler of the app's optional services, held by AppUiKt.serviceHandler (none is set by default).
 */
public interface ServiceHandler {
}
