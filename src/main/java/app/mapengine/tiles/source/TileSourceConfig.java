package app.mapengine.tiles.source;

import android.content.Context;

/**
 * Zoom range a tile provider serves, and the directory tiles are stored in.
 */
public class TileSourceConfig {
    public final Context context;
    public final int minZoom;
    public final int maxZoom;

    public TileSourceConfig(Context context, int minZoom, int maxZoom) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    public java.io.File getTileDirectory() {
        return context.getExternalFilesDir("tiles");
    }
}
