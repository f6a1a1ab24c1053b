package app.core.navigation.session;

/** What happened to a navigation. */
public enum NavigationStatus {
    STARTED, PAUSED, RESUMED, STOPPED
}
