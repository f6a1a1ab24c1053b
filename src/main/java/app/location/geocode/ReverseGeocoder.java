package app.location.geocode;

import android.content.Context;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIRequest;

import app.net.ContextHolder;
import app.net.NetworkClient;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.request.hci.HciConnectionBuilder;

import java.util.Vector;

/**
 * Finds the location at a point: the nearest one the server knows within a short distance, or
 * else a location of the asked type at the point's coordinates. Runs off the calling thread.
 */
public class ReverseGeocoder {

    /** how far from the point a known location may be, in meters */
    public static final int MAX_DISTANCE = 200;

    public final Context context;

    public ReverseGeocoder(Context context) {
        this.context = context.getApplicationContext();
    }

    public void reverseGeocode(final GeoPoint point, final int type, final ReverseGeocodeListener listener) {
        new Thread(() -> listener.onLocation(lookup(point, type))).start();
    }

    private Location lookup(GeoPoint point, int type) {
        try {
            HciConnectionBuilder builder = PushUtils.createLocationRequest(context);
            HCIRequest request = builder.createNearbyRequest(point.getLatitudeE6(), point.getLongitudeE6(), MAX_DISTANCE, 1);
            Vector<Location> found = builder.responseParser.parse(new HciClient(context).execute(new ContextHolder(context), request, null), false);
            if (!found.isEmpty())
                return found.get(0);
        } catch (Exception ignored) {
            // no answer: the point itself is the location
        }
        return new Location(point.getLatitude() + ", " + point.getLongitude(), type, point.getLongitudeE6(), point.getLatitudeE6());
    }
}
