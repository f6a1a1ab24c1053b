package base.app.maps;

import app.map2.MapShape;
import app.model2.GeoPath;

/**
 * A plain line over the map along a path.
 */
public class MapLine implements MapShape {

    public final GeoPath polyline;
    public float width;

    public MapLine(GeoPath polyline) {
        this.polyline = polyline;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }
}
