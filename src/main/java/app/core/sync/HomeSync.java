package app.core.sync;

import app.storage.KeyValueStore;
import app.ui.util.AppUiKt;

import de.talnolor.data.Location;

/** The synced copy of the user's home location, kept in the "HomeSync" store. */
public class HomeSync {
    public static final HomeSync instance = new HomeSync();
    public static final String KEY_HOME = "home";

    public KeyValueStore store;

    public synchronized KeyValueStore getStore() {
        if (store == null) {
            store = AppUiKt.getStorage("HomeSync");
        }
        return store;
    }

    public Location getHome() {
        return Location.createLocation(getStore().get(KEY_HOME));
    }

    /** Stores the location; the callback, when given, runs once it is stored. */
    public void save(Location location, Runnable done) {
        getStore().put(KEY_HOME, location.getLocationAsString());
        if (done != null) {
            done.run();
        }
    }

    public void clear(Runnable done) {
        getStore().remove(KEY_HOME);
        if (done != null) {
            done.run();
        }
    }
}
