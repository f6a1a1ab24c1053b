package app.mapengine.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import de.talnolor.haconmap.view.MapView;

import app.mapengine.tiles.source.TileSource;
import app.mapengine.tiles.source.TileSourceConfig;
import app.mapengine.tiles.type.TileSourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the tiles a map view asks for from its tile source, trying the enabled source types in
 * the order they were enabled, off the UI thread; loaded tiles are cached and the view redrawn.
 */
public class TileProvider {

    public final Context context;
    public final TileSourceConfig config;
    public final MapView mapView;

    private final List<TileSourceType> types = new ArrayList<>();
    private final LruCache<String, Bitmap> cache = new LruCache<>(64);
    private final Set<String> pending = Collections.synchronizedSet(new HashSet<>());
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public TileProvider(Context context, TileSourceConfig config, MapView mapView) {
        this.context = context;
        this.config = config;
        this.mapView = mapView;
    }

    public void enableType(TileSourceType type) {
        if (!types.contains(type))
            types.add(type);
    }

    /**
     * The cached tile, or null while it loads (the view is redrawn when it arrives).
     */
    public Bitmap getTile(final TileSource source, final int zoom, final int x, final int y) {
        if (source == null || zoom < config.minZoom || zoom > config.maxZoom)
            return null;
        final String key = source.name + "/" + zoom + "/" + x + "/" + y;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null || !pending.add(key))
            return bitmap;
        executor.execute(() -> {
            try {
                for (TileSourceType type : new ArrayList<>(types)) {
                    byte[] data = source.loadTile(type, zoom, x, y);
                    Bitmap loaded = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
                    if (loaded != null) {
                        cache.put(key, loaded);
                        mapView.postInvalidate();
                        return;
                    }
                }
            } finally {
                pending.remove(key);
            }
        });
        return null;
    }
}
