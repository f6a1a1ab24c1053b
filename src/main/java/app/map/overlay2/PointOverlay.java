/*
 * Map state for a fixed centre point whose zoom, minimum zoom and bounds come from a shared
 * MapOptions. Unset zoom values read as 0, and rotation is always 0. draw does nothing here;
 * BoundsOverlay overrides it to fill those options.
 */
package app.map.overlay2;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

import app.map.api.MapOptions;
import app.map.state.MapState;

public class PointOverlay extends MapState {

    public MapOptions style;
    public GeoPoint position;

    public PointOverlay(GeoPoint point, MapOptions mapOptions) {
        super(mapOptions.isRotationEnabled());
        this.position = point;
        this.style = mapOptions;
    }

    @Override
    public GeoPoint getCenter() {
        return position;
    }

    @Override
    public float getZoom() {
        return style.defaultZoom != null ? style.defaultZoom : 0;
    }

    @Override
    public float getMinZoomLevel() {
        return style.minZoomLevel != null ? style.minZoomLevel : 0;
    }

    @Override
    public float getRotation() {
        return 0;
    }

    public void draw(MapView view) {

    }

    @Override
    public GeoPoint[] getBounds() {
        return style.points;
    }
}
