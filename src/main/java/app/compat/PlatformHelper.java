package app.compat;

import android.content.Context;

/**
 * Version-specific platform calls, made once per app with the application context: one
 * implementation for API 24 and later, one for older versions.
 */
public abstract class PlatformHelper {
    public final Context context;

    public PlatformHelper(Context context) {
        this.context = context;
    }
}
