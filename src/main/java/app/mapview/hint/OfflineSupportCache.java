package app.mapview.hint;

import de.talnolor.maps.pojo.OfflineSupport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of the offline support settings of the map modes, keyed by mode id.
 */
public class OfflineSupportCache {

    private static final OfflineSupportCache INSTANCE = new OfflineSupportCache();

    public final Map<String, OfflineSupport> offlineSupports = new ConcurrentHashMap<>();

    public static OfflineSupportCache getInstance() {
        return INSTANCE;
    }
}
