/*
 * Holds the context in PlatformHelper and adds no behaviour of its own.
 */
package app.compat;

import android.content.Context;

/**
 * Platform calls before API 24.
 */
public class PlatformHelperLegacy extends PlatformHelper {

    public PlatformHelperLegacy(Context context) {
        super(context);
    }
}
