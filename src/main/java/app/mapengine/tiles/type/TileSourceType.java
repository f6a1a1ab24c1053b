package app.mapengine.tiles.type;

/**
 * Where a tile provider may take tiles from.
 */
public enum TileSourceType {
    ZIPFILE, FILESYSTEM, DOWNLOAD
}
