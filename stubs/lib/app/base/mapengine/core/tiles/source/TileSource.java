package app.base.mapengine.core.tiles.source;

import android.content.Context;

import app.map2.MapLayer2;

/**
 * Stand-in for the maker's map engine: the tiles of one tile layer within a zoom range.
 */
public class TileSource {
    public final Context context;
    public final MapLayer2 layer;
    public final int minZoom;
    public final int maxZoom;

    public TileSource(Context context, MapLayer2 layer, int minZoom, int maxZoom) {
        this.context = context;
        this.layer = layer;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }
}
