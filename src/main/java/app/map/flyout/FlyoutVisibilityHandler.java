/*
 * Handles the boolean result of the background location-details load for a LocationFlyout,
 * refreshing its views when the load reports true.
 */
package app.map.flyout;

import app.ui.locationview.RefreshLocationViewTask;
import app.util.AppUtils;
import de.talnolor.ui.view.LocationView;

import kotlin.jvm.functions.Function1;

import java.util.Objects;

public final class FlyoutVisibilityHandler implements Function1 {
    public final LocationFlyout flyout;

    public FlyoutVisibilityHandler(LocationFlyout locationFlyout) {

        this.flyout = locationFlyout;
    }

    @Override
    public Object invoke(Object obj) {
        LocationFlyout locationFlyout = this.flyout;
        // A false result leaves the flyout unchanged; the function always returns null.
        if (((Boolean) obj).booleanValue()) {
            LocationView locationView = locationFlyout.locationView;
            // The location view is created by FlyoutDataObserver before this load starts; if it is
            // still null this throws.
            Objects.requireNonNull(locationView);
            AppUtils.runOnMainThread(new RefreshLocationViewTask(locationView));
            locationFlyout.setupFooter();
            locationFlyout.populateContent(false);
            // Footer and content are rebuilt before attach so the flyout shows the refreshed
            // views.
            locationFlyout.attach();
        }
        return null;
    }
}
