/*
 * Copies each map state change into a LiveMapController: the visible area comes from the first two
 * bound corners, then the zoom level is stored, and a reload is requested from the loader
 * scheduler when the live map is active and the controller is active.
 */
package f.a.i.mapoverlay;

import androidx.lifecycle.Observer;

import app.map.state.MapState;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;

public final class MapBoundsObserver implements Observer<MapState> {
    public final LiveMapController mapSettings;

    public MapBoundsObserver(final LiveMapController mapSettings) {
        this.mapSettings = mapSettings;
    }

    @Override
    public final void onChanged(MapState mapState) {
        final LiveMapController controller = this.mapSettings;
        GeoPoint[] corners = mapState.getBounds();
        // With null bounds or fewer than two corners, the previous viewArea is kept, but the zoom
        // is still updated below.
        if (corners != null && corners.length >= 2) {
            // The corners may come in any order, so min and max per axis give the lower and upper
            // points; for example, (52500000, 13400000) and (52400000, 13500000) give (52400000,
            // 13400000) to (52500000, 13500000).
            int minLat = Math.min(corners[0].getLatitudeE6(), corners[1].getLatitudeE6());
            int maxLat = Math.max(corners[0].getLatitudeE6(), corners[1].getLatitudeE6());
            int minLon = Math.min(corners[0].getLongitudeE6(), corners[1].getLongitudeE6());
            int maxLon = Math.max(corners[0].getLongitudeE6(), corners[1].getLongitudeE6());
            controller.viewArea = new GeoRect(new GeoPoint(minLat, minLon), new GeoPoint(maxLat, maxLon));
        }

        controller.zoomLevel = mapState.getZoom();
        // Both flags must hold; the area and zoom are recorded even when no load is requested.
        if (controller.isLiveMapActive() && controller.active) {
            controller.loaderScheduler.request();
        }

    }
}
