/*
 * Passes each new position fix to the flyout's view model and redraws the location view; a null
 * fix clears the stored point.
 */
package app.map.flyout;

import de.talnolor.ui.view.LocationView;

import app.location.core.BaseLocationProvider;
import app.location.core.LocationFix;

public final class CurrentPositionListener implements BaseLocationProvider.LocationConsumer {
    public final LocationFlyout flyout;

    @Override
    public final void accept(LocationFix locationFix) {
        LocationFlyout locationFlyout = this.flyout;
        locationFlyout.viewModel.geoPoint = locationFix != null ? locationFix.getGeoPoint() : null;
        LocationView locationView = locationFlyout.locationView;
        // If the location view has not been built yet, only the model changes.
        if (locationView != null) {
            locationView.refresh();
        }
    }

    public CurrentPositionListener(LocationFlyout locationFlyout) {
        this.flyout = locationFlyout;
    }
}
