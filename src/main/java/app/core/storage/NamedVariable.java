/*
 * Adapts a shared PreferenceStorage into a KeyValueStore for one name. Each key gets the name and
 * a dot in front before it is read, written, checked or removed, so several names can share one
 * store.
 */
package app.core.storage;

import app.storage.KeyValueStore;
import app.storage.PreferenceStorage;

/**
 * The keys of one named variable inside a shared store, kept there as "name.key".
 */
public class NamedVariable implements KeyValueStore {

    public final PreferenceStorage store;
    public final String name;

    public NamedVariable(PreferenceStorage store, String name) {
        this.store = store;
        this.name = name;
    }

    @Override
    public String get(String key) {
        return store.get(name + "." + key);
    }

    @Override
    public void put(String key, String value) {
        store.put(name + "." + key, value);
    }

    @Override
    public boolean contains(String key) {
        return store.contains(name + "." + key);
    }

    @Override
    public void remove(String key) {
        store.remove(name + "." + key);
    }

    @Override
    public int size() {
        int count = 0;
        // Counting scans every key in the whole store for the prefix. With name "a", keys "a.x"
        // and "a.y" count 2, and "ab.x" does not count.
        for (String key : store.preferences.getAll().keySet()) {
            if (key.startsWith(name + ".")) {
                count++;
            }
        }
        return count;
    }
}
