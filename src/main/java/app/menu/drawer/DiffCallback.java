/*
 * Tells RecyclerView's DiffUtil how two menu entry lists compare: item identity means the same
 * object reference, and equal contents means equals returns true.
 */
package app.menu.drawer;

import androidx.recyclerview.widget.DiffUtil;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.util.List;


public class DiffCallback extends DiffUtil.Callback {
    public final List<NavigationMenuEntry> newEntries;
    public final List<NavigationMenuEntry> oldEntries;

    public DiffCallback(List<NavigationMenuEntry> oldEntries, List<NavigationMenuEntry> newEntries) {
        this.oldEntries = oldEntries;
        this.newEntries = newEntries;
    }

    @Override // DiffUtil.Callback
    public int getOldListSize() {
        return oldEntries.size();
    }

    @Override // DiffUtil.Callback
    public int getNewListSize() {
        return newEntries.size();
    }

    @Override // DiffUtil.Callback
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Reference identity: an entry that is equal but is a new object counts as a different
        // item, so DiffUtil reports a removal and an insertion instead of a change.
        return oldEntries.get(oldItemPosition) == newEntries.get(newItemPosition);
    }

    @Override // DiffUtil.Callback
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs that areItemsTheSame accepted.
        return oldEntries.get(oldItemPosition).equals(newEntries.get(newItemPosition));
    }
}
