/*
 * Clears start and target of the held request and applies the result through the screen's actions,
 * then refreshes an embedded screen if one is attached.
 */
package app.connection.details;

import app.planner.ConnectionRequestActions;
import app.request.connection.ConnectionProduct;

import app.core.screen.BaseScreen;

public final class ResetConnectionRunnable implements Runnable {
    public final ConnectionRequestScreen2 screen;

    public ResetConnectionRunnable(ConnectionRequestScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ConnectionRequestScreen2 screen = this.screen;
        ConnectionRequestActions actions = screen.actions;
        ConnectionProduct originalRequest = actions.requestHolder.copy();
        originalRequest.start = null;
        originalRequest.target = null;
        // applyRequest receives the object returned by copy() with start and target set to null.
        actions.applyRequest(originalRequest);

        // embedder is optional; with none, only the request is reset.
        BaseScreen embeddedScreen = screen.embedder;
        if (embeddedScreen != null) {
            embeddedScreen.refresh();
        }
    }
}
