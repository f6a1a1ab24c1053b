package app.base.helpers;

import android.content.Context;

/**
 * Shows the editor's dialogs in the given context.
 */
public class DialogHelper {
    public final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }
}
