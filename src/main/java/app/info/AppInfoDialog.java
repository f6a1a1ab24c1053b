/*
 * Builds an alert dialog once, when constructed, with the app's name as title and its version as
 * message; show displays it.
 */
package app.info;

import android.app.AlertDialog;
import android.content.Context;

import de.talnolor.common.R;

import app.util.AppUtils;

/**
 * A dialog with the app's name and version.
 */
public class AppInfoDialog {
    public final AlertDialog dialog;

    public AppInfoDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(AppUtils.getAppName())
                .setMessage(context.getString(R.string.haf_info_version) + " " + AppUtils.getVersion(true))
                .setPositiveButton(R.string.haf_ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
