package app.map.projection;

import de.talnolor.haconmap.view.MapView;

/**
 * Gives overlays access to the map view they are drawn on.
 */
public class MapViewHolder {
    public final MapView mapView;
    /** the map's rotation, in degrees */
    public float bearing;
    /** set when the overlays must be drawn again */
    public boolean dirty;

    public MapViewHolder(MapView mapView) {
        this.mapView = mapView;
    }
}
