package app.base.config;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;

import java.util.Map;

/**
 * Configuration the server sends (server info), kept for the app's run; AppConfig prefers its
 * connection groups when SRVINFO_CONNECTION_GROUPS is set.
 */
public final class ConfigCache {
    private static final ConfigCache INSTANCE = new ConfigCache();

    public ConnectionGroupConfigurations connectionGroups;
    /** The server info values as received; null until the server info is loaded. */
    public Map<String, String> serverInfo;

    public static ConfigCache getInstance() {
        return INSTANCE;
    }
}
