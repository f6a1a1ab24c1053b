package app.menu.drawer;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.util.List;

import s.t.a.q_2;

public class DiffCallback extends q_2.b {
    public final List<NavigationMenuEntry> newEntries;
    public final List<NavigationMenuEntry> oldEntries;

    public DiffCallback(List<NavigationMenuEntry> oldEntries, List<NavigationMenuEntry> newEntries) {
        this.oldEntries = oldEntries;
        this.newEntries = newEntries;
    }

    @Override // s.t.a.q_2.b
    public int e() {
        return oldEntries.size();
    }

    @Override // s.t.a.q_2.b
    public int d() {
        return newEntries.size();
    }

    @Override // s.t.a.q_2.b
    public boolean a(int oldItemPosition, int newItemPosition) {
        return oldEntries.get(oldItemPosition) == newEntries.get(newItemPosition);
    }

    @Override // s.t.a.q_2.b
    public boolean b(int oldItemPosition, int newItemPosition) {
        return oldEntries.get(oldItemPosition).equals(newEntries.get(newItemPosition));
    }
}
