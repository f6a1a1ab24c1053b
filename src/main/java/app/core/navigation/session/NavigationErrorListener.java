package app.core.navigation.session;

/** Hears of the errors a navigation reports. */
public interface NavigationErrorListener {

    /** The kinds of error a navigation reports (the app's navigation reports none). */
    enum ErrorType {
    }

    void onNavigationError(ErrorType errorType, String message);
}
