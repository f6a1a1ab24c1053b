package app.base.mapengine.core.overlay;

import android.content.Context;

import de.talnolor.haconmap.view.MapView;

/**
 * Stand-in for the maker's map engine: the location overlay of one map view.
 */
public class DefaultLocationOverlay extends LocationOverlay {
    public final Context context;
    public final MapView mapView;

    public DefaultLocationOverlay(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }
}
