package app.connection.details;

import app.base.data.request.connection.ConnectionRequestParams;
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
        ConnectionRequestParams requestParams = owner.requestParams;
        if (requestParams != null) {
            ShortcutEditorScreen screen = new ShortcutEditorScreen(new ConnectionShortcut(requestParams));
            owner.appController.getScreenStack().push(screen, 7);
        }
    }
}
