/*
 * Deserializes MapMode values. A JSON object whose only member is "id" becomes the matching entry
 * of the map given at construction. Every other object is parsed into a new MapMode with a plain
 * Gson. Null input, or an unknown id, produces null.
 */
package app.map.deserializer;

import de.talnolor.maps.pojo.MapMode;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

public class MapModeDeserializer implements JsonDeserializer {

    public Map<String, MapMode> mapModes;
    public Gson gson;

    public MapModeDeserializer(Map<String, MapMode> mapModes) {
        this.mapModes = mapModes;
        gson = new Gson();
    }

    public Object deserialize(JsonElement json,  Type type, JsonDeserializationContext context) {
        MapMode mapMode = null;
        if (json != null) {
            if (json.getAsJsonObject() != null) {
                JsonObject jsonObject = json.getAsJsonObject();
                // Both conditions are needed: an object with "id" plus any other member is parsed
                // in full rather than looked up.
                if (jsonObject.entrySet().size() == 1 && jsonObject.has("id")) {
                    String id = jsonObject.get("id").getAsString();
                    mapMode = mapModes.get(id);
                } else {
                    mapMode = gson.fromJson(json, MapMode.class);
                }
            }
        }
        return mapMode;
    }
}
