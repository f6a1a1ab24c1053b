/*
 * Opens the system location settings from the snackbar action that LocationButtonClickListener
 * shows when location permission is missing. requireContext throws if the fragment is detached.
 */
package app.wellalin.request;

import android.view.View;

import app.util.AppUtils;

public final class OpenLocationSettingsClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppUtils.openLocationSettings(this.fragment.requireContext());
    }

    public OpenLocationSettingsClickListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
