/*
 * Opens the shortcut editor for the overview screen's current search. The search request is
 * wrapped in a ConnectionShortcut, and the editor screen is pushed onto the app's screen stack.
 */
package app.connection.details;

import app.request.connection.ConnectionProduct;
import app.base.shortcut.ConnectionShortcut;
import app.screens.ShortcutEditorScreen;

public final class SendPageRequestRunnable implements Runnable {
    public final ConnectionOverviewScreen owner;

    public SendPageRequestRunnable(ConnectionOverviewScreen connectionOverviewScreen) {
        this.owner = connectionOverviewScreen;
    }

    @Override
    public final void run() {
        ConnectionOverviewScreen owner = this.owner;
        ConnectionProduct requestParams = owner.searchRequest;
        // Without a search request there is nothing to build a shortcut from, so the action does
        // nothing.
        if (requestParams != null) {
            ShortcutEditorScreen screen = new ShortcutEditorScreen(new ConnectionShortcut(requestParams));
            owner.appController.getScreenStack().push(screen, 7);
        }
    }
}
