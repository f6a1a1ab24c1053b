package de.talnolor.data;

import java.util.Map;

/**
 * A named map configuration: the layers it gives to map modes and to quick selection (Haiti)
 * layers, by layer id.
 */
public class MapConfig {

    private Map<String, MapLayer> modeLayers;
    private Map<String, MapLayer> haitiLayers;

    public MapLayer getModeLayer(String id) {
        return modeLayers != null ? modeLayers.get(id) : null;
    }

    public MapLayer getHaitiLayer(String id) {
        return haitiLayers != null ? haitiLayers.get(id) : null;
    }
}
