package app.ui.util;

import android.content.DialogInterface;

import app.util.AppUtils;

/**
 * Positive button handler of the permission dialog that opens this app's system settings, using
 * the permission page's context.
 */
public class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final LocationPermissionPage permissionPage;

    public SettingsDialogClickListener(LocationPermissionPage permissionPage) {
        this.permissionPage = permissionPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openAppSettings(permissionPage.context);
    }
}
