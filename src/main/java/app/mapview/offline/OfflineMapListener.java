package app.mapview.offline;

import app.map.offline.OfflineLayerInfo;

/**
 * Created for a map mode with offline support; handed to the tile layer manager as its offline source.
 */
public interface OfflineMapListener extends OfflineLayerInfo {
}
