/*
 * Receives one position fix for a station entry, writes the fix's location into the entry's
 * geoPoint and redraws the view that shows the entry.
 */
package app.stationtable;

import de.talnolor.location.LocationScreen;
import de.talnolor.ui.view.LocationView;

import app.location.core.LocationFix;
import app.location.LocationService;
import app.stationtable.info.LocationInfoEntry;
import app.location.LocationListItem;

/**
 * Stores the received position in the station data and reloads the {@link LocationView}.
 */
public final class LocationLoadCallback implements LocationService.LocationConsumer {
    public final LocationInfoEntry stationData;
    public final LocationView view;

    public LocationLoadCallback(LocationInfoEntry data, LocationView view) {
        this.stationData = data;
        this.view = view;
    }


    @Override
    public final void accept(LocationFix fix) {
        // The entry is read through its LocationListItem type, which declares geoPoint.
        LocationListItem item = this.stationData;
        LocationView view = this.view;
        int flags = LocationScreen.FLAGS;
        // A null fix leaves geoPoint unchanged, but the view is still reloaded.
        if (fix != null) {
            item.geoPoint = fix.getLocation();
        }
        view.reload();
    }
}
