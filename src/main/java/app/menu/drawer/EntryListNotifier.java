/*
 * A LiveData observer that, on each change, pushes the holder's current entries to every observer
 * it tracks through weak references. While walking the list it removes references whose target has
 * been collected.
 */
package app.menu.drawer;

import androidx.lifecycle.Observer;
import de.talnolor.app.menu.adapter.DrawerEntryHolder;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;


public final class EntryListNotifier implements Observer<List<? extends NavigationMenuEntry>> {
    public final DrawerEntryHolder holder;

    public EntryListNotifier(DrawerEntryHolder drawerEntryHolder) {
        this.holder = drawerEntryHolder;
    }

    // Passes the current entries to every live observer and drops observers that were collected.
    @Override
    public final void onChanged(List<? extends NavigationMenuEntry> list) {
        Iterator<WeakReference<DrawerEntryHolder.EntryListObserver>> it = this.holder.observers.iterator();
        while (it.hasNext()) {
            WeakReference<DrawerEntryHolder.EntryListObserver> next = it.next();
            DrawerEntryHolder.EntryListObserver entryListObserver = next.get();
            if (entryListObserver != null) {
                // The list argument is ignored; each observer gets holder.getEntries() instead,
                // read again for every observer.
                entryListObserver.onEntryListChanged(this.holder.getEntries());
            } else {
                this.holder.observers.remove(next);
            }
        }
    }
}
