/*
 * Wires a navigation session into the connection details screen. It binds the quick-action
 * navigate button to the session and marks the quick actions navigable only for a loaded
 * connection for which FcmExecutors.hasDeparted is false. It then registers a new
 * NavigationObserver on the session before it computes the navigate button state.
 */
package app.connection.details;

import de.talnolor.messaging.FcmExecutors;

import app.model2.Connection;
import app.base.navigation.NavigationCallback;
import app.base.navigation.session.NavigationSession;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class NavigateListener implements NavigationCallback {
    public final ConnectionDetailsScreen screen;

    public NavigateListener(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void onSession(NavigationSession session) {
        ConnectionDetailsScreen screen = this.screen;
        screen.quickactionView.setNavigateListener(screen.new NavigateClickListener(session));
        ConnectionDetailsScreen.QuickactionState state = screen.quickactionState;
        Connection connection = screen.connection;
        // This is false when no connection is loaded, so hasDeparted is only called with a
        // non-null connection.
        state.navigable = connection != null && !FcmExecutors.hasDeparted(connection);
        screen.quickactionView.applyState(screen.quickactionState);
        ConnectionDetailsScreen.NavigationObserver observer = screen.new NavigationObserver(null);
        // The observer is kept on the screen and given the session before it is registered.
        screen.navigationObserver = observer;
        observer.session = session;
        session.addObserver(observer);
        // This is evaluated after the observer is attached; the result drives both the button and
        // the stored navigateButtonState.
        boolean canNavigate = screen.canNavigate(observer.session);
        screen.quickactionView.setNavigateButtonState(canNavigate);
        screen.navigateButtonState = canNavigate;
        screen.navigateButtonState = screen.canNavigate(session);
    }
}
