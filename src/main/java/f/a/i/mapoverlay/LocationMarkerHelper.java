/*
 * Keeps two independent markers on a map. One follows a given current position: it is added on the
 * first non-null point, moved on later points, and removed when null is passed. The other marks
 * one chosen location: each call replaces the previously marked one, and the marker added is
 * highlighted. The helper keeps each marker's identity (a placeholder location and a location key
 * string) so the markers can be removed later.
 */
package f.a.i.mapoverlay;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import app.map2.MarkerAnchor;
import app.map2.MarkerBuilder;
import app.map.api.MapController;
import app.map.component2.SignetHost;
import app.core.util.AccessibilityUtils;
import app.util.LocationIconLoader;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

public class LocationMarkerHelper
{

    public final Context context;
    public final MapController mapView;
    public SignetHost startMarker;
    public SignetHost locationMarker;
    public Location footwalkLocation;
    public String locationKey;
    public Location markerLocation;
    /**
     * Read once from resources; every location marker's bitmap is scaled to this size.
     */
    public final int defaultDiameter;

    public SignetHost lastMarker;

    public LocationMarkerHelper(Context context, MapController mapView) {
        this.context = context;
        this.mapView = mapView;

        this.defaultDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter);
    }

    /**
     * The first non-null point creates a placeholder location of type 99 at that point, which
     * serves as the marker's identity for removal. Later points only move the marker. Null removes
     * the marker and forgets the placeholder, so the next point creates a new marker.
     */
    public void setCurrentPosition(@Nullable GeoPoint loc) {

        if (loc != null) {

            if (startMarker == null) {

                int startMarkerDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_marker_diameter);

                footwalkLocation = new Location("CURRENT_FOOTWALK_SECTION_DUMMY_LOCATION", loc.getLongitudeE6(), loc.getLatitudeE6());
                footwalkLocation.setType(99);

                Bitmap bitmap = AccessibilityUtils.loadScaledBitmap(context, de.talnolor.android.R.drawable.haf_prod_marker, startMarkerDiameter);
                MarkerBuilder markerInfo = new MarkerBuilder(footwalkLocation, bitmap, MarkerAnchor.NORMAL);

                startMarker = mapView.addMarker(markerInfo);
            } else {
                startMarker.setPosition(loc);
            }

        } else if (startMarker != null) {

            mapView.removeMarker(footwalkLocation);
            footwalkLocation = null;
            startMarker = null;

        }

    }

    /**
     * Sets the given location as marker point on the map, if it is not a
     * location determined by GPS or position.
     *
     * @param location The location to be marked.
     */
    public SignetHost setLocationMarker(@Nullable Location location) {

        // The old marker is unhighlighted and removed through a location rebuilt from its stored
        // key; this runs only when both the marker and its key are set.
        if (locationMarker != null && locationKey != null) {
            locationMarker.setHighlighted(false, context);
            mapView.removeMarker(Location.createLocation(locationKey));
            locationKey = null;
            locationMarker = null;
            markerLocation = null;
            lastMarker = null;
        }

        // A null location, or one that came from the current position, only clears the old marker,
        // and the method then returns null.
        if (location != null && !location.getWasCurrentPosition()) {
            Bitmap bitmap = new LocationIconLoader(context, location).loadBitmap();
            bitmap = AccessibilityUtils.scaleBitmap(bitmap, defaultDiameter);
            MarkerBuilder markerInfo = new MarkerBuilder(location, bitmap, MarkerAnchor.NORMAL);

            locationMarker = mapView.addMarker(markerInfo);
            locationMarker.setHighlighted(true, context);
            markerLocation = location;
            // The key is kept so the next call can rebuild the location needed to remove this
            // marker.
            locationKey = location.getLocationAsString();
        }
        return locationMarker;
    }

}
