/*
 * Wraps an Android Context in a holder whose field cannot be reassigned.
 */
package app.location;

import android.content.Context;

public class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
