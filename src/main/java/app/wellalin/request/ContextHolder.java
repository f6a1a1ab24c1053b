/*
 * Wraps a Context so the mapping functions can build option descriptions.
 */
package app.wellalin.request;

import android.content.Context;

public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
