package app.storage;

import android.content.Context;

/**
 * The application context that named stores are opened in, and the store of configuration values.
 */
public class ConfigStore {

    public final Context context;
    public final PreferenceStorage storage;

    public ConfigStore(Context context) {
        this.context = context;
        this.storage = new PreferenceStorage(context.getSharedPreferences("storage_config", Context.MODE_PRIVATE));
    }
}
