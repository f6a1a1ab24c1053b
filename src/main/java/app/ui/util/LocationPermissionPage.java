/*
 * Permission page that shows a fixed layout through DonePage and, on proceed, runs a
 * PermissionChecker before moving on. A granted result runs the continuation. A denied one shows a
 * dialog whose only button opens the app settings, and the page stays where it is.
 */
package app.ui.util;

import android.app.AlertDialog;

import de.talnolor.android.R;

import app.base.HostContext;
import app.base.permission.PermissionChecker;
import app.base.permission.PermissionRequester;
import app.base.permission.PermissionResult;
import app.base.permission.PermissionResultCallback;

public class LocationPermissionPage extends DonePage {
    public final PermissionChecker permissionChecker;

    public LocationPermissionPage(HostContext hostContext) {
        super(hostContext.getContext(), R.layout.haf_view_calrotro_onboarding_page_permission);
        // The checker starts without a result callback; proceed installs one before each check.
        permissionChecker = new PermissionChecker(hostContext.getPermissionHandler(), new PermissionRequester(hostContext.getContext()), null, null);
    }

    @Override
    public void proceed(Runnable onProceed) {
        // The callback is replaced on each proceed so it captures the current continuation.
        // check() is called after it is set, so the result reaches this callback.
        permissionChecker.resultCallback = new PermissionResultCallback() {
            @Override
            public void onResult(PermissionResult result) {
                if (result.isGranted()) {
                    onProceed.run();
                } else {
                    // setCancelable(false) keeps back presses and outside taps from dismissing the
                    // dialog, leaving the settings button as the way out.
                    new AlertDialog.Builder(context)
                            .setMessage(de.talnolor.common.R.string.haf_kids_onboarding_allow_locations_in_settings)
                            .setPositiveButton(de.talnolor.common.R.string.haf_settings, new SettingsDialogClickListener(LocationPermissionPage.this))
                            .setCancelable(false)
                            .create()
                            .show();
                }
            }
        };
        permissionChecker.check();
    }
}
