/*
 * Map providers identified by an upper-case key string. BY_KEY maps each key back to its constant
 * for lookup, and toString returns the key.
 */
package app.map2;

import java.util.HashMap;
import java.util.Map;

public enum MapStyle {

    GOOGLE("GOOGLE"),
    OSM("OSM");

    public final String key;

    public static final Map<String, MapStyle> BY_KEY = new HashMap<>();

    static {
        for(MapStyle s : MapStyle.values()) {
            BY_KEY.put(s.key, s);
        }
    }

    MapStyle(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
