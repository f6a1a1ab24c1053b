/*
 * Adapts a SharedPreferences file to KeyValueStore: every value is a string, reads go straight to
 * the preferences, and each write goes through its own editor that is applied at once.
 */
package app.storage;

import android.content.SharedPreferences;

import app.core.storage.SharedPreferencesStorage;

/**
 * A KeyValueStore kept in shared preferences. The preferences are open to callers under each
 * name they use (preferences, prefs, sharedPreferences, configStore).
 */
public class PreferenceStorage extends SharedPreferencesStorage implements KeyValueStore {

    /**
     * All three fields hold the preferences given to the constructor.
     */
    public final SharedPreferences prefs;
    public final SharedPreferences sharedPreferences;
    public final SharedPreferences configStore;

    public PreferenceStorage(SharedPreferences preferences) {
        super(preferences);
        this.prefs = preferences;
        this.sharedPreferences = preferences;
        this.configStore = preferences;
    }

    @Override
    public String get(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key) {
        return get(key);
    }

    @Override
    public void put(String key, String value) {
        // apply() updates memory at once and writes the file in the background, so a get right
        // after this call already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean hasKey(String key) {
        return contains(key);
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public int size() {
        // Counts every key in the file, whatever the type of its value.
        return preferences.getAll().size();
    }

    /** Removes every key. */
    public void clear() {
        preferences.edit().clear().apply();
    }

    /**
     * Edits made through the returned editor take effect only once that editor is applied or
     * committed.
     */
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
