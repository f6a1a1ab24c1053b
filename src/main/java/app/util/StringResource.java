package app.util;

import android.content.Context;

/**
 * A text given as a string resource (with optional format arguments), resolved when shown.
 */
public class StringResource {
    public final int resId;
    public final Object[] formatArgs;

    public StringResource(int resId, Object... formatArgs) {
        this.resId = resId;
        this.formatArgs = formatArgs;
    }

    public String getString(Context context) {
        return formatArgs.length == 0 ? context.getString(resId) : context.getString(resId, formatArgs);
    }
}
