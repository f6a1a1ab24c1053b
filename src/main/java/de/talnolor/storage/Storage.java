package de.talnolor.storage;

import app.storage.KeyValueStore;
import app.ui.util.AppUiKt;

/**
 * The app's named key-value stores (for example "widgetdata": the stop each home-screen widget
 * shows, by widget id).
 */
public final class Storage {

    private Storage() {
    }

    public static KeyValueStore get(String name) {
        return AppUiKt.getStorage(name);
    }
}
