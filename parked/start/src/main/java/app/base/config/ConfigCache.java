package app.base.config;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;

/**
 * Configuration the server sends (server info), kept for the app's run; AppConfig prefers its
 * connection groups when SRVINFO_CONNECTION_GROUPS is set.
 */
public final class ConfigCache {
    private static final ConfigCache INSTANCE = new ConfigCache();

    public ConnectionGroupConfigurations connectionGroups;

    public static ConfigCache getInstance() {
        return INSTANCE;
    }
}
