/*
 * Runnable that asks the screen navigator of the owning request screen to reload it.
 */
package app.connection.details;

import app.screen.ScreenNavigator;

public final class ReloadTask
        implements
        Runnable {
    public final ConnectionRequestScreen2 owner;
    @Override
    public final void run() {
        ConnectionRequestScreen2 owner = this.owner;
        ScreenNavigator.of(owner).reload();
    }

    public ReloadTask(ConnectionRequestScreen2 owner) {
        this.owner = owner;
    }
}
