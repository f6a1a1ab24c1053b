/*
 * When a push subscription is saved from the subscribe screen, this listener asks the connection
 * details screen to update its realtime state.
 */
package app.connection.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.push.ui.PushSubscribeScreen;

public final class ConnectionCloseListener implements PushSubscribeScreen.SaveListener {
    public final ConnectionDetailsScreen screen;

    @Override
    public final void onSubscriptionSaved(PushSubscribeScreen subscribeScreen) {
        this.screen.updateRealtime();
    }

    public ConnectionCloseListener(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }
}
