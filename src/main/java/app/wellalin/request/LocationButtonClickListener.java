/*
 * Handles the current-position button. With location permission it requests the device position
 * through the fragment's location helper; without it, a snackbar offers a shortcut to the location
 * settings.
 */
package app.wellalin.request;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import app.input.location.LocationInputHelper;
import app.ui.util.AppUiKt;

public final class LocationButtonClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.fragment.nearbyLocator.isGranted()) {
            Location currentPositionLocation = AppUiKt.getCurrentPositionLocation(view.getContext());
            LocationInputHelper locationInputHelper = this.fragment.locationHelper;
            // Installs a callback that holds the helper and button through references, so
            // EnableViewRunnable can later re-enable the button. The request uses id 100, like the
            // station search.
            locationInputHelper.callback = new WellaLinRequestFragment.WeakLocationCallback(locationInputHelper, this.fragment.currentPositionButton);
            this.fragment.locationHelper.requestLocation(currentPositionLocation, 100);
            // The button stays disabled until something turns it back on, so repeated taps cannot
            // start overlapping requests meanwhile.
            this.fragment.currentPositionButton.setEnabled(false);
            return;
        }
        Snackbar snackbar = AppUiKt.createSnackbar(this.fragment.rootView, R.string.haf_permission_location_snackbar, 0);
        snackbar.setAction(R.string.haf_permission_location_snackbar_action, new OpenLocationSettingsClickListener(this.fragment));
        snackbar.show();
    }

    public LocationButtonClickListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
