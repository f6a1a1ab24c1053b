package de.talnolor.data;

import java.util.Map;

/**
 * The map configurations by name, as read from map_config.json.
 */
public class MapConfigs {

    private Map<String, MapConfig> configs;

    public MapConfig getConfig(String name) {
        return configs != null ? configs.get(name) : null;
    }
}
