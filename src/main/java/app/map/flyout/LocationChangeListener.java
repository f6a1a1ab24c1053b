/*
 * Updates a SimpleLocationFlyout's displayed position whenever the location provider delivers a
 * new fix.
 */
package app.map.flyout;

import app.location.core.BaseLocationProvider;
import app.location.core.LocationFix;
import de.talnolor.ui.view.LocationView;

public final class LocationChangeListener implements BaseLocationProvider.LocationConsumer {
    public final SimpleLocationFlyout owner;

    public LocationChangeListener(SimpleLocationFlyout simpleLocationFlyout) {

        this.owner = simpleLocationFlyout;
    }

    @Override
    public void accept(LocationFix locationFix) {
        SimpleLocationFlyout simpleLocationFlyout = this.owner;
        // A null fix clears the view model's position instead of keeping the previous one.
        simpleLocationFlyout.viewModel.geoPoint = locationFix != null ? locationFix.getGeoPoint() : null;
        LocationView locationView = simpleLocationFlyout.locationView;
        // The view may not exist yet; the new position is then picked up whenever it is shown.
        if (locationView != null) {
            locationView.refresh();
        }
    }
}
