/*
 * Runnable that opens the options of the request screen's action popup; actions must be non-null
 * when it runs.
 */
package app.connection.details;

public final class ConnectionRefreshTask
        implements
        Runnable {
    public final ConnectionRequestScreen2 screen;
    @Override
    public final void run() {
        this.screen.actions.openOptions();
    }

    public ConnectionRefreshTask(ConnectionRequestScreen2 screen) {
        this.screen = screen;
    }
}
