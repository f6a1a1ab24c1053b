/*
 * Builds a map overlay that shows a single marker for one location. build2 resets the marker and
 * item lists and adds one MarkerBuilder for the location. afterBuild then sets that builder's
 * bitmap according to the marker anchor kind and reports the overlay to the callback. Start and
 * destination markers use themed icons at markerDiameter. Favorites combine the location's pin
 * icon with a themed marker frame, using the diameter and anchor offsets read in the constructor.
 * Any other kind uses the location's own icon.
 */
package app.map.hint;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.data.Location;
import de.talnolor.mapcore.R;

import app.core.util.AccessibilityUtils;
import app.util.AppUtils;
import app.util.LocationIconLoader;

import app.map2.MapCallbacks;
import app.map2.MarkerAnchor;
import app.map2.MarkerBuilder;

import java.util.Vector;

public class FavoriteOverlay extends AbstractMapOverlay {
    public Location location;
    public MarkerAnchor iconType;
    /**
     * Pixel sizes read from dimension resources at construction. Only the FAVORITE branch of
     * afterBuild uses diameter and the two anchor values.
     */
    public int diameter;
    public int anchorX;
    public int anchorY;

    public FavoriteOverlay(Context context, Location location, MarkerAnchor iconType, MapCallbacks callback) {
        super(context, callback);
        this.location = location;
        this.iconType = iconType;

        diameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_favorite_diameter);
        anchorX = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_favorite_anchor_x);
        anchorY = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_favorite_anchor_y);
    }

    @Override
    public void build2() {
        // Fresh vectors on every build, so rebuilding never keeps an earlier marker or item.
        markers = new Vector<>();
        items = new Vector<>();
        items.add(new MarkerBuilder(location, null, iconType));
    }

    @Override
    public void afterBuild() {
        // Expects build2 to have run first. On an empty items vector, get(0) throws
        // ArrayIndexOutOfBoundsException.
        MarkerBuilder builder = items.get(0);
        switch (iconType) {
            case START:
                builder.bitmap = AccessibilityUtils.createIconBitmap(context, AppUtils.resolveAttribute(context, R.attr.mapLocationMarkerStart), markerDiameter);
                break;
            case DESTINATION:
                builder.bitmap = AccessibilityUtils.createIconBitmap(context, AppUtils.resolveAttribute(context, R.attr.mapLocationMarkerTarget), markerDiameter);
                break;
            case FAVORITE:
                Drawable drawablePin = new LocationIconLoader(context, location).getPinIcon();
                Drawable mapMarker = context.getDrawable(AppUtils.resolveAttribute(context, R.attr.mapFavoriteMarker));
                // The pin drawable is placed on the marker frame at anchorX/anchorY within a
                // bitmap of the given diameter. The anchor kind supplies its own anchor point as
                // well.
                builder.bitmap = AccessibilityUtils.createAnchoredBitmap(drawablePin, mapMarker, diameter, anchorX, anchorY, iconType.getAnchorX(context), iconType.getAnchorY(context), false, null);
                break;
            default:
                Drawable drawable = new LocationIconLoader(context, location).getIcon();
                builder.bitmap = AccessibilityUtils.createBitmapFromDrawable(drawable, markerDiameter);
                break;
        }
        // The callback is optional. Without one, the bitmap is built but nobody is told.
        if (callback != null) {
            callback.onItemAdded(this);
        }
    }
}
