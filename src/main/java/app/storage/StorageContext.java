package app.storage;

import android.content.Context;

/**
 * Opens named key-value stores, each in its own preferences file "storage_<name>".
 */
public class StorageContext {

    public final Context context;

    public StorageContext(Context context) {
        this.context = context;
    }

    /** Characters other than letters and digits become '_' in the file name. */
    public KeyValueStore getStorage(String name) {
        StringBuilder safeName = new StringBuilder(name);
        for (int i = 0; i < safeName.length(); i++) {
            if (!Character.isLetterOrDigit(safeName.charAt(i))) {
                safeName.setCharAt(i, '_');
            }
        }
        return new PreferenceStorage(context.getSharedPreferences("storage_" + safeName, Context.MODE_PRIVATE));
    }
}
