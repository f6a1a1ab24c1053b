package app.base.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Names keyed by id that responses put here for the app's run (for example product names from a
 * product list request), read by code that only has the key.
 */
public final class ValueCache {
    private static final ValueCache INSTANCE = new ValueCache();

    public final Map<String, String> values = new ConcurrentHashMap<>();

    public static ValueCache getInstance() {
        return INSTANCE;
    }
}
