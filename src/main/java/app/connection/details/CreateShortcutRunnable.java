/*
 * Creates a connection shortcut for the overview screen's current search request by running a
 * ShortcutTask of type CONNECTION.
 */
package app.connection.details;

import app.request.connection.ConnectionProduct;

import de.talnolor.shortcuts.ShortcutType;

import app.shortcuts.ShortcutBuilder;
import app.shortcuts.ShortcutTask;

public final class CreateShortcutRunnable implements Runnable {
    public final ConnectionOverviewScreen screen;

    public CreateShortcutRunnable(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ShortcutBuilder builder = new ShortcutBuilder(screen.getContext());
        // The request is read once here. Both the id supplier and the title supplier use this
        // captured object, even if searchRequest changes before the task calls them.
        ConnectionProduct request = screen.searchRequest;
        new ShortcutTask(builder.context, builder.manager, ShortcutType.CONNECTION,
                () -> ShortcutType.getShortcutId(request), request::getTitle).execute();
    }
}
