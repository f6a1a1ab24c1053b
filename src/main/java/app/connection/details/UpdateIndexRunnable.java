/*
 * Deferred task that passes the stored index to the request screen's actions as the requested
 * mode.
 */
package app.connection.details;

public final class UpdateIndexRunnable implements Runnable {
    public final ConnectionRequestScreen2 screen;
    /**
     * Boxed Integer, handed to setRequestedMode as is, null included.
     */
    public final Integer index;

    public UpdateIndexRunnable(ConnectionRequestScreen2 screen, Integer index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public final void run() {
        ConnectionRequestScreen2 screen = this.screen;
        Integer index = this.index;
        screen.actions.setRequestedMode(index);
    }
}
