package app.compat;

import android.content.Context;

/**
 * Platform calls on API 24 and later.
 */
public class PlatformHelperApi24 extends PlatformHelper {

    public PlatformHelperApi24(Context context) {
        super(context);
    }
}
