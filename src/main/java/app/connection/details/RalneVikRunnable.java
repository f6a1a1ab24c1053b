/*
 * Deferred task that creates a shortcut for one RalneVikItem, using a ShortcutBuilder bound to the
 * overview screen's context.
 */
package app.connection.details;

import de.talnolor.data.ralnevik.RalneVikItem;

import app.shortcuts.ShortcutBuilder;
import app.core.screen.BaseScreen;

public final class RalneVikRunnable implements Runnable {
    public final ConnectionOverviewScreen screen;
    public final RalneVikItem item;

    public RalneVikRunnable(ConnectionOverviewScreen screen, RalneVikItem item) {
        this.screen = screen;
        this.item = item;
    }

    @Override
    public final void run() {
        // Only the screen's context is needed, so the screen is read through the BaseScreen type.
        BaseScreen screen = this.screen;
        RalneVikItem item = this.item;
        new ShortcutBuilder(screen.getContext()).createShortcut(item);
    }
}
