/*
 * Shows a sign-out confirmation alert. Only the OK button acts, by saving null to Storage under
 * the token key; Cancel just dismisses the alert.
 */
package app.core.features.login;

import android.app.AlertDialog;
import android.content.Context;

import de.talnolor.common.R;

import app.base.security.storage.Storage;

/**
 * Asks whether to sign out; on yes, the signed-in user's access token is dropped.
 */
public class LogoutDialog {
    /**
     * Key that OK overwrites with null; the token must be read under this same string for the
     * sign-out to take effect.
     */
    public static final String KEY_TOKEN = "de.talnolor.auth.TOKEN";

    public final Context context;

    public LogoutDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.haf_nav_title_logout)
                .setNegativeButton(R.string.haf_cancel, null)
                .setPositiveButton(R.string.haf_ok, (dialog, which) -> Storage.save(context, KEY_TOKEN, null))
                .show();
    }
}
