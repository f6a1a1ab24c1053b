/*
 * A click handler for expandable drawer entries. It swaps the entry for its toggled form in the
 * adapter's list and hands the list back to the adapter.
 */
package app.menu.drawer;

import android.view.View;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.lang.ref.WeakReference;
import java.util.List;

public class ExpandableClickListener implements View.OnClickListener {
    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public final ExpandableEntry entry;

    public ExpandableClickListener(WeakReference<TalnolorDrawerAdapter> adapter, ExpandableEntry expandableEntry) {
        adapterRef = adapter;
        entry = expandableEntry;
    }

    @Override
    public void onClick(View view) {
        List<NavigationMenuEntry> entries;
        TalnolorDrawerAdapter adapter = adapterRef.get();
        // Does nothing if the adapter has been collected or the entry is no longer in its list;
        // contains and indexOf compare with equals.
        if (adapter != null && (entries = adapter.getEntries()).contains(entry)) {
            int index = entries.indexOf(entry);
            // Only the first matching position is replaced, and the list from getEntries is
            // changed in place before setEntries receives it.
            entries.set(index, entry.toggleExpand());
            adapter.setEntries(entries);
        }
    }
}
