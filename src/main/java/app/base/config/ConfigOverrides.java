package app.base.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Config values set at run time; they take precedence over the MainConfig settings.
 */
public final class ConfigOverrides {
    private static final ConfigOverrides INSTANCE = new ConfigOverrides();

    public final Map<String, String> values = new ConcurrentHashMap<>();

    public static ConfigOverrides getInstance() {
        return INSTANCE;
    }
}
