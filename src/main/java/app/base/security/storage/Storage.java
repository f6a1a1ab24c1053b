package app.base.security.storage;

import android.content.Context;

/** Values kept for the signed-in user (for example the access token), in the app's private preferences. */
public final class Storage {
    private static final String FILE = "de.talnolor.secure";

    private Storage() {
    }

    public static String load(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
