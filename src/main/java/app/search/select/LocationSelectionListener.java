/*
 * Passes a clicked history or favourite location to the LocationConsumer given at construction.
 * When that consumer is null, it opens the location search screen with a new StationBoardContext
 * for the location instead.
 */
package app.search.select;

import android.view.View;

import de.talnolor.data.Location;

import app.base.HostContext;
import app.connection.ConnectionSupport;
import app.map.location.LocationConsumer;
import app.picker.location.LocationListener;
import app.model2.JourneyTime;
import app.core.model.request.stationboard.StationBoardContext;
import app.ui.util.AppUiKt;

/**
 * A listener that simply passes the selected location back to the {@link LocationConsumer}.
 * If no {@link LocationConsumer} was provided, it just shows a WellaLin.
 */
public class LocationSelectionListener extends LocationClickListener implements ConnectionSupport.Callback {

    public LocationConsumer locationConsumer;

    public LocationSelectionListener(HostContext navigator, LocationConsumer consumer) {
        super(navigator);
        locationConsumer = consumer;
    }

    @Override
    public void openLocation(View view, Location location) {
        showLocation(location);
    }

    public final void showLocation(Location location) {
        // The LocationConsumer field is read through a LocationListener variable, so
        // onLocationSelected is the call made. Reading it once into a local keeps the null check
        // and the call on the same reference.
        LocationListener listener = this.locationConsumer;
        if (listener != null) {
            listener.onLocationSelected(location, 10000);
        } else {
            AppUiKt.openLocationSearchScreen(navigator.getHost(), navigator.getViewNavigation(), navigator.getConfig(), new StationBoardContext(
                    location, new JourneyTime(), true
            ));
        }
    }
}
