/*
 * Runnable that delivers a PAUSED status to one listener on each run; the navigation is kept
 * alongside it, but run never reads it.
 */
package app.core.navigation.session;

/** Tells one status listener that the navigation has paused. */
public class PauseNotification implements Runnable {
    public final NavigationInfo navigation;
    public final NavigationStatusListener listener;

    public PauseNotification(NavigationInfo navigation, NavigationStatusListener listener) {
        this.navigation = navigation;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The listener's boolean answer is dropped.
        listener.onNavigationStatusChanged(NavigationStatus.PAUSED);
    }
}
