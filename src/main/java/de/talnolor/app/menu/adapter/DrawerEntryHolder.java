/*
 * Keeps the current drawer entry list in a MutableLiveData, together with a list of weakly held
 * observers. The constructor schedules an EntryListRefresher on the UI thread. setEntries posts
 * new lists, and addObserver calls each new observer at once with the current list.
 */
package de.talnolor.app.menu.adapter;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import app.menu.drawer.EntryListRefresher;
import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the drawer's entries; observers (held weakly) hear each new entry list.
 */
public class DrawerEntryHolder {

    public interface EntryListObserver {
        void onEntryListChanged(List<? extends NavigationMenuEntry> entries);
    }

    /**
     * Weak references let observers be collected without unregistering; the copy-on-write list
     * allows adding while the list is being iterated.
     */
    public final List<WeakReference<EntryListObserver>> observers = new CopyOnWriteArrayList<>();
    public final MutableLiveData<List<? extends NavigationMenuEntry>> entriesData = new MutableLiveData<>();

    public DrawerEntryHolder() {
        AppUtils.runOnUiThread(new EntryListRefresher(this));
    }

    public List<? extends NavigationMenuEntry> getEntries() {
        List<? extends NavigationMenuEntry> entries = entriesData.getValue();
        // Returns an empty list rather than null before any list has been set.
        return entries != null ? entries : Collections.emptyList();
    }

    public void setEntries(List<? extends NavigationMenuEntry> entries) {
        // postValue applies the list later on the main thread, so a getEntries call right after
        // this may still return the old list.
        entriesData.postValue(entries);
    }

    public void addObserver(EntryListObserver observer) {
        observers.add(new WeakReference<>(observer));
        // The observer is called on registration with whatever list is current, which may be the
        // empty one.
        observer.onEntryListChanged(getEntries());
    }
}
