/*
 * Shows the request screen's my-train menu item only while the app has a current journey, and
 * hides it otherwise.
 */
package app.connection.details;

import app.state.AppState;

import app.base.screen.MenuAction;

public final class UpdateVisibilityRunnable implements Runnable {
    public final ConnectionRequestScreen2 screen;

    public UpdateVisibilityRunnable(ConnectionRequestScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        MenuAction menuAction = screen.myTrainItem;
        // If the menu item does not exist yet, nothing changes.
        if (menuAction != null) {
            menuAction.setVisible(AppState.journey != null);
        }
    }
}
