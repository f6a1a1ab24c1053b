package app.map.hint;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows the tile caches of the offline map modes: a registered cache id, or else the mode's
 * downloaded tile archive under the app's "tiles" directory.
 */
public class OfflineMapRegistry {

    private static final OfflineMapRegistry INSTANCE = new OfflineMapRegistry();

    private final Map<String, String> cacheIds = new ConcurrentHashMap<>();

    public static OfflineMapRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String mapId, String cacheId) {
        cacheIds.put(mapId, cacheId);
    }

    public String getCacheId(String mapId, Context context) {
        if (mapId == null)
            return null;
        String cacheId = cacheIds.get(mapId);
        if (cacheId != null)
            return cacheId;
        File dir = context != null ? context.getExternalFilesDir("tiles") : null;
        if (dir != null) {
            File archive = new File(dir, mapId);
            if (archive.exists())
                return archive.getAbsolutePath();
        }
        return null;
    }
}
