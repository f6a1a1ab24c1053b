package app.base.mapengine.core.tiles;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.base.mapengine.core.tiles.source.TileSource;
import de.talnolor.haconmap.view.MapView;

/**
 * Stand-in for the maker's map engine: loads the tiles of one source for a map view from the
 * places added, in order. Nothing is drawn here, so it keeps only what it was given.
 */
public class TileLoader {
    public final Context context;
    public final TileSource source;
    public final MapView mapView;
    public final List<TileSourceProvider.TileSourceType> sources = new ArrayList<>();

    public TileLoader(Context context, TileSource source, MapView mapView) {
        this.context = context;
        this.source = source;
        this.mapView = mapView;
    }

    public void addSource(TileSourceProvider.TileSourceType type) {
        sources.add(type);
    }
}
