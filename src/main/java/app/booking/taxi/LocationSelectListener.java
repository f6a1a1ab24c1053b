/*
 * Applies a location picked as the taxi start. It sets the location as the start of the connection
 * request filter and writes that filter back to the request parameters. It shows the location's
 * name in the start field on the UI thread and gives the view model the new start position. A null
 * location changes nothing.
 */
package app.booking.taxi;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import app.search.support.ConnectionProductsFilter;
import app.search.support.ConnectionRequestHolder;
import app.request.connection.ConnectionProduct;
import app.picker.location.LocationListener;
import app.util.AppUtils;

public final class LocationSelectListener implements LocationListener {
    public final TaxiBookingFragment fragment;

    public LocationSelectListener(TaxiBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocationSelected(Location location, int confirmed) {
        if (location != null) {
            ConnectionRequestHolder conReqParams = this.fragment.getTaxiViewModel().getConReqParams();
            // The filter must be a ConnectionProduct, because the next line casts it to set the
            // start in place; any other filter type throws ClassCastException.
            ConnectionProductsFilter location2 = this.fragment.getTaxiViewModel().getConReqParams().getFilter();
            ((ConnectionProduct) location2).start = location;
            // The text field is changed through runOnUiThread, because Android views may only be
            // touched on the main thread.
            AppUtils.runOnUiThread(new StartNameUpdater(location, this, location));
            // The changed filter is stored back with setFilter after its start is set.
            conReqParams.setFilter(location2);
            // The GeoPoint is built from the location's y and then x values, and its latitude and
            // longitude become the start position.
            GeoPoint io = new GeoPoint(location.getY(), location.getX());
            this.fragment.getTaxiViewModel().setStartPosition(io.getLatitude(), io.getLongitude());
        }
    }
}
