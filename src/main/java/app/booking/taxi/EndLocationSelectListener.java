/*
 * Turns a location picked in the picker into an END_USAGE operation on the fragment's tier view
 * model. The location is passed as a GeoLocation holding the latitude and longitude read from a
 * GeoPoint. The source argument is not used.
 */
package app.booking.taxi;

import de.talnolor.booking.service.GeoLocation;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import app.picker.location.LocationListener;

public final class EndLocationSelectListener implements LocationListener {
    public final TierBookingDetailsFragment fragment;

    public EndLocationSelectListener(TierBookingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocationSelected(Location site, int source) {
        GeoPoint io = new GeoPoint(site);
        fragment.getTierViewModel().executeOperation(
                "END_USAGE",
                new GeoLocation(
                        io.getLatitude(),
                        io.getLongitude()
                )
        );
    }
}
