package app.map.projection;

import de.talnolor.haconmap.view.MapView;

/**
 * Gives overlays access to the map view they are drawn on.
 */
public class MapViewHolder {
    public final MapView mapView;

    public MapViewHolder(MapView mapView) {
        this.mapView = mapView;
    }
}
