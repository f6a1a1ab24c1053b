/*
 * Builds, but does not show, an alert whose title is formatted with the installed app's version
 * name and whose OK button only dismisses it.
 */
package app.core.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import de.talnolor.common.R;

/**
 * The notes on what the installed version brings, titled with its version name.
 */
public class WhatsNewDialog {
    public final AlertDialog dialog;

    public WhatsNewDialog(Activity activity) {
        String version = "";
        // If the package lookup throws NameNotFoundException, the title is formatted with the
        // empty starting value instead of a version.
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.haf_whatsnew_title, version))
                .setMessage(R.string.haf_whatsnew_text)
                .setPositiveButton(R.string.haf_ok, null)
                .create();
    }
}
