/*
 * Passes the clicked Location to the click callback of a nearby-location list row.
 */
package app.map.flyout;

import android.view.View;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

public final class LocationClickListener implements View.OnClickListener {
    public final NearbyLocationAdapter.LocationViewHolder callbacks;
    public final Location location;

    public LocationClickListener(NearbyLocationAdapter.LocationViewHolder locationViewHolder, Location location, GeoPoint geoPoint) {

        this.callbacks = locationViewHolder;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        // The callback is fetched at click time, so a callback changed on the view holder after
        // binding is the one invoked.
        this.callbacks.getOnClick().invoke(this.location);
    }
}
