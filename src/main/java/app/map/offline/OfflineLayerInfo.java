package app.map.offline;

/**
 * Offline source information handed to a tile layer manager.
 */
public interface OfflineLayerInfo {
}
