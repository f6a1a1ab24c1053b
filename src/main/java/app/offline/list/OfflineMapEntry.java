package app.offline.list;

import android.content.Context;

import de.talnolor.maps.pojo.MapMode;

import app.map.offline.OfflineLayerInfo;

/**
 * An offline map mode together with the context its tiles are stored in.
 */
public class OfflineMapEntry implements OfflineLayerInfo {

    public final MapMode map;
    private final Context context;

    public OfflineMapEntry(MapMode map, Context context) {
        this.map = map;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
