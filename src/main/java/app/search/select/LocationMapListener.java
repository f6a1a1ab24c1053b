/*
 * Hands a clicked history or favourite location straight to the LocationConsumer given at
 * construction, without opening any screen.
 */
package app.search.select;

import android.view.View;

import de.talnolor.data.Location;

import app.base.HostContext;
import app.map.location.LocationConsumer;

/**
 * Simply returns the selected location to the given location consumer.
 */
public class LocationMapListener extends LocationClickListener {

    public LocationConsumer locationConsumer;

    public LocationMapListener(HostContext navigator, LocationConsumer consumer) {
        super(navigator);
        locationConsumer = consumer;
    }

    @Override
    public void openLocation(View view, Location location) {
        // The consumer is called without a null check, so it must be set.
        locationConsumer.accept(location, 10000);
    }
}
