/*
 * Serves square tiles for one named set, within its own zoom range, from a filesystem or download
 * source type. A file lives at "tiles/name/zoom/x/y.png" in external storage. A download fetches
 * baseUrl + "/zoom/x/y.png" and stores the bytes at the file path before returning them. Any
 * IOException gives null.
 */
package app.mapengine.tiles.source;

import android.content.Context;

import app.mapengine.tiles.type.TileSourceType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tiles stored as files under "tiles/name/zoom/x/y.png"; missing ones are downloaded from the
 * base URL (same path below it) and kept.
 */
public class FileTileSource extends TileSource {

    public final int minZoom;
    public final int maxZoom;
    public final String baseUrl;

    public FileTileSource(Context context, int minZoom, int maxZoom, int tileSize, String name, String baseUrl) {
        super(context, tileSize, name);
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.baseUrl = baseUrl;
    }

    @Override
    public int getMinZoom() {
        return minZoom;
    }

    @Override
    public int getMaxZoom() {
        return maxZoom;
    }

    private File tileFile(int zoom, int x, int y) {
        return new File(new File(getTileDirectory(), name), tilePath(zoom, x, y));
    }

    @Override
    public byte[] loadTile(TileSourceType type, int zoom, int x, int y) {
        // Out-of-range zooms return null before any file or network access.
        if (zoom < minZoom || zoom > maxZoom)
            return null;
        File file = tileFile(zoom, x, y);
        try {
            if (type == TileSourceType.FILESYSTEM) {
                if (!file.exists())
                    return null;
                try (InputStream in = new FileInputStream(file)) {
                    // Reads the whole stored file; a missing file was already answered with null.
                    return ZipTileSource.readAll(in);
                }
            }
            if (type == TileSourceType.DOWNLOAD && baseUrl != null) {
                // With zoom 12, x 2200, y 1343 the URL ends in "/12/2200/1343.png" and the file is
                // "name/12/2200/1343.png".
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/" + zoom + "/" + x + "/" + y + ".png").openConnection();
                connection.setReadTimeout(30000);
                try (InputStream in = connection.getInputStream()) {
                    byte[] data = ZipTileSource.readAll(in);
                    File parent = file.getParentFile();
                    // Bytes are kept only if the directory exists or can be made; if the write
                    // throws, the outer catch returns null even though data was read.
                    if (parent != null && (parent.exists() || parent.mkdirs())) {
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(data);
                        }
                    }
                    return data;
                } finally {
                    connection.disconnect();
                }
            }
        } catch (IOException e) {
            return null;
        }
        // Reached by any other type, or by a download request with no base URL.
        return null;
    }
}
