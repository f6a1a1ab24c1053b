package app.connection.details;

import app.request.connection.ConnectionRequestFactory;

/**
 * Clears the planner's whole input: the form gets a fresh default request.
 */
public class UiUpdateTask implements Runnable {
    public final ConnectionRequestScreen2 screen;

    public UiUpdateTask(ConnectionRequestScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.actions != null) {
            screen.actions.applyRequest(ConnectionRequestFactory.createDefault());
        }
    }
}
