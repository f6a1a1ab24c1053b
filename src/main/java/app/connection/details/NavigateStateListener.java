/*
 * Refreshes the navigate button when a navigation session is reported. The screen decides from the
 * session whether navigation is possible, and the result goes to the quick-action view and to the
 * screen's navigateButtonState.
 */
package app.connection.details;

import app.base.navigation.NavigationCallback;
import app.base.navigation.session.NavigationSession;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.QuickactionView;

public final class NavigateStateListener implements NavigationCallback {
    public final ConnectionDetailsScreen screen;

    public NavigateStateListener(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void onSession(NavigationSession session) {
        ConnectionDetailsScreen screen = this.screen;
        boolean canNavigate = screen.canNavigate(session);
        QuickactionView quickactionView = screen.quickactionView;
        // The view may be absent; the stored state is updated either way.
        if (quickactionView != null) {
            quickactionView.setNavigateButtonState(canNavigate);
        }
        screen.navigateButtonState = canNavigate;
    }
}
