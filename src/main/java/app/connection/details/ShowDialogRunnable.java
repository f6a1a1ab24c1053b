/*
 * Deferred task that runs a TakeMeHomeAction with the request screen's context, its screen stack
 * and the screen itself.
 */
package app.connection.details;

import app.base.TakeMeHomeAction;

public final class ShowDialogRunnable implements Runnable {
    public final ConnectionRequestScreen2 screen;

    public ShowDialogRunnable(ConnectionRequestScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        new TakeMeHomeAction(screen.requireContext(), screen.getScreenStack(), screen).execute();
    }
}
