package app.core.util;

import android.content.Context;

/**
 * Resources found by name.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The drawable resource of that name, or the fallback when there is none. */
    public static int getResourceId(Context context, String name, int fallback) {
        if (name == null || name.isEmpty()) {
            return fallback;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : fallback;
    }
}
