/*
 * Maps JSON to LocationLayer objects. A JSON object with exactly one member, named "id", resolves
 * to the shared instance stored under that id. Every other object is parsed into a new
 * LocationLayer. Null input, or an unknown id, gives null.
 */
package app.map.deserializer;

import de.talnolor.maps.pojo.LocationLayer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

public class LocationLayerDeserializer implements JsonDeserializer
{

    public Map<String, LocationLayer> locationLayers;
    public Gson gson;

    public LocationLayerDeserializer(Map<String, LocationLayer> locationLayers)
    {
        this.locationLayers = locationLayers;
        gson = new Gson();
    }

    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context)
    {
        LocationLayer locationLayer = null;
        if (json != null)
        {
            if (json.getAsJsonObject() != null)
            {
                JsonObject jsonObject = json.getAsJsonObject();
                // Example: {"id":"L2"} returns locationLayers.get("L2"), while
                // {"id":"L2","name":"n"} builds a fresh object.
                if (jsonObject.entrySet().size() == 1 && jsonObject.has("id"))
                {
                    String id = jsonObject.get("id").getAsString();
                    locationLayer = locationLayers.get(id);
                } else
                {
                    // A plain Gson, so nested fields bypass any adapters registered on the calling
                    // Gson.
                    locationLayer = gson.fromJson(json, LocationLayer.class);
                }
            }
        }
        return locationLayer;
    }

}
