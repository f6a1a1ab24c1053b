/*
 * Searches all stored RalneVik items for the first one whose location equals the given location.
 * The outcome is then posted through AppUtils.runOnUiThread: ShowRalneVikRunnable with the match,
 * or MissingRalneVikRunnable when nothing matches or the store is empty.
 */
package app.connection.details;

import app.util.AppUtils;

import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import java.util.Iterator;

public final class FindRalneVikRunnable implements Runnable {
    public final ConnectionOverviewScreen owner;
    public final Location location;

    public FindRalneVikRunnable(ConnectionOverviewScreen connectionOverviewScreen, Location location) {
        this.owner = connectionOverviewScreen;
        this.location = location;
    }

    @Override
    public final void run() {
        Iterator<RalneVikItem> iterator = RalneVikStore.getInstance().getAll().iterator();
        RalneVikItem item;
        // This is a linear scan. The loop exits either at the end, with item set to null, or on
        // the first equal location, so any later duplicates are ignored.
        do {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
        } while (!item.getLocation().equals(this.location));
        if (item != null) {
            AppUtils.runOnUiThread(new ShowRalneVikRunnable(this.owner, item));
        } else {
            AppUtils.runOnUiThread(new MissingRalneVikRunnable(this.owner));
        }
    }
}
