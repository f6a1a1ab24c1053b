/*
 * Shows the quick-walk footer button only for a fix with accuracy in meters no worse than a remote
 * limit (default 50) and within a remote distance limit (default 1000) of the location. Locations
 * that were themselves the current position never get the button.
 */
package app.map.flyout;

import android.view.View;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;

import app.location.core.BaseLocationProvider;
import app.location.core.PlatformLocationFix;
import app.location.core.LocationFix;
import app.core.util.GeoUtils;

public final class QuickWalkPositionListener implements BaseLocationProvider.LocationConsumer {
    public final LocationFlyout flyout;

    @Override
    public final void accept(LocationFix locationFix) {
        LocationFix.AccuracyUnit accuracyUnit;
        LocationFlyout locationFlyout = this.flyout;
        LocationFix.AccuracyUnit accuracyUnit2 = LocationFix.AccuracyUnit.METERS;
        // A location taken from the current position gets UNKNOWN, which forces the button hidden.
        if (locationFix == null || locationFlyout.location.getWasCurrentPosition()) {
            accuracyUnit = LocationFix.AccuracyUnit.UNKNOWN;
        } else {
            // Assumes every non-null fix is a PlatformLocationFix.
            accuracyUnit = ((PlatformLocationFix) locationFix).location.hasAccuracy() ? LocationFix.AccuracyUnit.METERS : LocationFix.AccuracyUnit.UNKNOWN;
        }
        boolean z = true;
        // A null fix always has UNKNOWN, so the short-circuit never reads its accuracy. With the
        // defaults, accuracy 30 at distance 800 shows the button, while accuracy 70, or accuracy
        // 30 at distance 1200, hides it.
        if (accuracyUnit != accuracyUnit2 || !(locationFix.getAccuracy() <= MainConfig.instance.remoteConfig.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_ACCURACY", 50))) {
            z = false;
        } else {
            GeoPoint geoPoint = locationFix.getGeoPoint();
            GeoPoint point = locationFlyout.location.getPoint();
            if (GeoUtils.distanceBetween(geoPoint, point) > MainConfig.instance.remoteConfig.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_DISTANCE", 1000)) {
                z = false;
            }
        }
        // The footer is shown again because setupFooter may have hidden it when
        // no other button was visible.
        if (locationFlyout.setFooterButtonVisible(R.id.button_map_flyout_mobilitymap_quickwalk, z) && locationFlyout.footerView.getVisibility() != View.VISIBLE) {
            locationFlyout.footerView.setVisibility(View.VISIBLE);
        }
    }

    public QuickWalkPositionListener(LocationFlyout locationFlyout) {
        this.flyout = locationFlyout;
    }
}
