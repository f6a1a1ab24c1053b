/*
 * Serves map tiles from a zip archive named after the source in the tile directory, with one entry
 * per tile path. loadTile opens the archive on first use and keeps it for later calls. The method
 * is synchronized, so the lazy open and the reads of the shared ZipFile happen on one thread at a
 * time. Every failure ends in null rather than an exception.
 */
package app.mapengine.tiles.source;

import android.content.Context;

import app.mapengine.tiles.type.TileSourceType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Tiles read from the downloaded archive "name.zip" in the tiles directory.
 */
public class ZipTileSource extends TileSource {

    /**
     * Stays null until the archive file exists, so a call made before the file arrives tries the
     * open again next time.
     */
    private ZipFile zipFile;

    public ZipTileSource(Context context, int tileSize, String name) {
        super(context, tileSize, name);
    }

    @Override
    public synchronized byte[] loadTile(TileSourceType type, int zoom, int x, int y) {
        // Other source types are answered by other sources, so this one gives null for them.
        if (type != TileSourceType.ZIPFILE)
            return null;
        try {
            if (zipFile == null) {
                File file = new File(getTileDirectory(), name + ".zip");
                if (!file.exists())
                    return null;
                zipFile = new ZipFile(file);
            }
            ZipEntry entry = zipFile.getEntry(tilePath(zoom, x, y));
            if (entry == null)
                return null;
            try (InputStream in = zipFile.getInputStream(entry)) {
                return readAll(in);
            }
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // The loop stops once read returns -1 at the end of the stream.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
