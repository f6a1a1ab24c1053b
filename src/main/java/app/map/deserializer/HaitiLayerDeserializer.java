/*
 * Resolves HaitiLayer JSON either by id lookup in a shared map or by full parsing with a plain
 * Gson. Unlike the sibling deserializers, it honours the requested type. The id-only shortcut
 * applies only when exactly HaitiLayer is asked for. Any other requested type is parsed as that
 * type, even from an id-only object.
 */
package app.map.deserializer;

import de.talnolor.maps.pojo.HaitiLayer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

public class HaitiLayerDeserializer implements JsonDeserializer {

    public Map<String, HaitiLayer> haitiLayers;
    public Gson gson;

    public HaitiLayerDeserializer(Map<String, HaitiLayer> haitiLayers) {
        this.haitiLayers = haitiLayers;
        gson = new Gson();
    }

    public Object deserialize(JsonElement json,  Type type, JsonDeserializationContext context) {
        HaitiLayer haitiLayer = null;
        if (json != null) {
            if (json.getAsJsonObject() != null) {
                JsonObject jsonObject = json.getAsJsonObject();
                if (jsonObject.entrySet().size() == 1 && jsonObject.has("id")) {
                    // Example: for a subclass type, {"id":"x"} is parsed into a new object of that
                    // subclass rather than fetched from haitiLayers.
                    if (type == HaitiLayer.class) {
                        String id = jsonObject.get("id").getAsString();
                        haitiLayer = haitiLayers.get(id);
                    } else {
                        // The requested type is passed on, so the result's runtime class follows
                        // what the caller asked for.
                        haitiLayer = gson.fromJson(json, type);
                    }
                } else {
                    haitiLayer = gson.fromJson(json, type);
                }
            }
        }
        return haitiLayer;
    }
}
