package de.talnolor.maps.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Links the app's map configurations to the server's map configs: which server configs apply to
 * a map key, and which server layer stands for a map mode or a tile layer id.
 */
public class MapHciMapping {

    private Map<String, List<String>> configNames = new HashMap<>();
    private Map<String, String> modeMapping = new HashMap<>();
    private Map<String, String> layerMapping = new HashMap<>();

    public Map<String, List<String>> getConfigNames() {
        return configNames;
    }

    public Map<String, String> getModeMapping() {
        return modeMapping;
    }

    public Map<String, String> getLayerMapping() {
        return layerMapping;
    }
}
