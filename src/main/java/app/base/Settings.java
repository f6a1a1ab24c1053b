package app.base;

import app.storage.KeyValueStore;

/**
 * The user's app settings: the options set in the settings screen (kept in the app settings
 * store) and the connection group last selected in the overview.
 */
public final class Settings {
    private static Settings instance;

    public final Options options;
    public String selectedGroup;

    public Settings(KeyValueStore store) {
        this.options = new Options(store);
    }

    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings(HomeLocationManager.getInstance().settingsStore);
        }
        return instance;
    }

    /**
     * The stored options.
     */
    public static final class Options {
        public final KeyValueStore store;

        public Options(KeyValueStore store) {
            this.store = store;
        }

        /** Whether the user has set the option at all (either way). */
        public boolean isOptionSet(String key) {
            return store.contains(key);
        }
    }
}
