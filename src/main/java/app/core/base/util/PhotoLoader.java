package app.core.base.util;

import android.content.Context;

/**
 * Loads contact photos through the given context.
 */
public class PhotoLoader {
    public final Context context;

    public PhotoLoader(Context context) {
        this.context = context;
    }
}
