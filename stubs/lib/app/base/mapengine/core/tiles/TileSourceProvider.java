package app.base.mapengine.core.tiles;

/**
 * Stand-in for the maker's map engine: where a tile loader may take tiles from.
 */
public class TileSourceProvider {
    public enum TileSourceType {
        FILESYSTEM, ZIPFILE, DOWNLOAD
    }
}
