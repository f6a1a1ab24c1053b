package base.app.config.cache;

import de.talnolor.data.MapConfigs;

/**
 * Configuration files read once per process; a file that could not be read is not read again.
 */
public final class ConfigFileCache {

    private static final ConfigFileCache INSTANCE = new ConfigFileCache();

    public MapConfigs mapConfigs;
    public boolean mapConfigsLoaded;

    public static ConfigFileCache getInstance() {
        return INSTANCE;
    }
}
