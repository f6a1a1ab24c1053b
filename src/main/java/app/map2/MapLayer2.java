package app.map2;

import java.net.URL;

/**
 * A tile layer the map component draws: tile size, zoom range, z-index and the URL of each tile.
 */
public interface MapLayer2 {
    int getTileWidth();

    int getTileHeight();

    boolean isStatic();

    String getCacheId();

    String getId();

    URL getTileUrl(int zoom, int tilex, int tiley);

    void setEnabled(boolean enabled);

    int getMinZoom();

    int getMaxZoom();

    float getZIndex();

    /** Whether tiles come only from the network, never from local files; no layer says so. */
    default boolean isOnlineOnly() {
        return false;
    }
}
