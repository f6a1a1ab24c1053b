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
    public int e() {
        return oldEntries.size();
    }

    @Override // DiffUtil.Callback
    public int d() {
        return newEntries.size();
    }

    @Override // DiffUtil.Callback
    public boolean a(int oldItemPosition, int newItemPosition) {
        return oldEntries.get(oldItemPosition) == newEntries.get(newItemPosition);
    }

    @Override // DiffUtil.Callback
    public boolean b(int oldItemPosition, int newItemPosition) {
        return oldEntries.get(oldItemPosition).equals(newEntries.get(newItemPosition));
    }
}
