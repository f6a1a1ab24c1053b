/*
 * A Runnable that registers a fresh EntryListNotifier on the holder's entries LiveData. LiveData
 * requires observeForever to run on the main thread, so run must execute there.
 */
package app.menu.drawer;

import de.talnolor.app.menu.adapter.DrawerEntryHolder;

public final class EntryListRefresher implements Runnable {
    public final DrawerEntryHolder holder;

    public EntryListRefresher(DrawerEntryHolder drawerEntryHolder) {
        this.holder = drawerEntryHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DrawerEntryHolder drawerEntryHolder = this.holder;
        // Nothing here removes a notifier, so each call to run adds one more.
        drawerEntryHolder.entriesData.observeForever(new EntryListNotifier(drawerEntryHolder));
    }
}
