package app.mapengine.tiles.source;

import android.content.Context;

import app.mapengine.tiles.type.TileSourceType;

import java.io.File;

/**
 * A named set of square raster tiles, addressed as zoom/x/y.
 */
public abstract class TileSource {
    public final Context context;
    public final int tileSize;
    public final String name;

    protected TileSource(Context context, int tileSize, String name) {
        this.context = context;
        this.tileSize = tileSize;
        this.name = name;
    }

    public int getMinZoom() {
        return 0;
    }

    public int getMaxZoom() {
        return 18;
    }

    protected File getTileDirectory() {
        return context.getExternalFilesDir("tiles");
    }

    protected static String tilePath(int zoom, int x, int y) {
        return zoom + File.separator + x + File.separator + y + ".png";
    }

    /**
     * The tile's image bytes from the given kind of source, or null when it has none.
     */
    public abstract byte[] loadTile(TileSourceType type, int zoom, int x, int y);
}
