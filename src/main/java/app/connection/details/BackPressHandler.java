/*
 * Back-press callback for the request screen. A fullscreen map is collapsed first. Otherwise an
 * open action popup is closed. Only these two cases report the press as handled.
 */
package app.connection.details;

import app.screen.back.BackPressCallback;

import app.ui.ActionPopup;

public final class BackPressHandler
        implements
        BackPressCallback {
    public final ConnectionRequestScreen2 screen;
    @Override
    public final boolean run() {
        if (this.screen.mapScreen != null && this.screen.mapScreen.viewModel.fullscreenLive.getValue()) {
            this.screen.mapScreen.viewModel.setExpanded(false);
            return true;
        }
        ActionPopup actions = this.screen.actions;
        // A popup with a null holder counts as not shown, so returning false lets default back
        // handling run.
        if (actions == null || actions.holder == null) {
            return false;
        }
        actions.close();
        return true;
    }

    public BackPressHandler(ConnectionRequestScreen2 screen) {
        this.screen = screen;
    }
}
