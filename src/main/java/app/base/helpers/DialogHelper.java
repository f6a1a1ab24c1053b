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

    /** Whether the app holds the contacts permission (contact import). */
    public boolean hasPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
