package app.core.storage;

import android.content.SharedPreferences;

/**
 * A store kept in one SharedPreferences file; app.storage.PreferenceStorage is the store itself.
 */
public abstract class SharedPreferencesStorage {

    public final SharedPreferences preferences;

    public SharedPreferencesStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
