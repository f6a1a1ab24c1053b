/*
 * Holds static map-configuration state: a shared instance, an hci mapping, a configuration cache
 * and default raw config ids. isValidConfig tests a key by building a TalnolorMapSettings from the
 * main raw config.
 */
package app.map.hint;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.maps.data.MapHciMapping;

import app.map2.MissingConfigException;

import java.util.HashMap;

public final class MapConfigLoader {

    public static final MapConfigLoader instance = new MapConfigLoader();
    public static MapHciMapping hciMapping;
    public static final HashMap<String, MapConfiguration> cache = new HashMap<>();

    /**
     * Checks whether a map configuration can be loaded for the given key.
     */
    public static final boolean isValidConfig(Context context, String key) {
        try {
            // Only MissingConfigException turns into false. Any other exception reaches the
            // caller.
            new TalnolorMapSettings(context, key, new int[]{R.raw.haf_map_config}, null, null);
        } catch (MissingConfigException e) {
            return false;
        }

        return true;
    }

    /**
     * The main config comes first, followed by the preview, picker and planner configs.
     */
    public static final int[] defaultIds = new int[]{R.raw.haf_map_config, R.raw.haf_map_preview_config, R.raw.haf_map_picker_config, R.raw.haf_map_planner_config};
}
