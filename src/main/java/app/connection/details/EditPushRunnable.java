package app.connection.details;

// The overview's edit action for its push subscription: opens the subscription's settings; after a save the overview searches again.

import app.push.ui.PushSubscribeScreen;

public final class EditPushRunnable implements Runnable {
    public final ConnectionOverviewScreen owner;

    public EditPushRunnable(ConnectionOverviewScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PushSubscribeScreen screen = new PushSubscribeScreen(owner.pushSubscription, false, saved -> owner.refreshConnections());
        owner.getScreenNavigation().showScreen(screen, 7);
    }
}
