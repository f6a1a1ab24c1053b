/*
 * Turns a JSON object into a BoundingBox, either by reusing a shared instance or by parsing its
 * fields. An object whose only member is "id" is treated as a reference, and that id is looked up
 * in the map passed to the constructor. Any other object is parsed field by field. Null input, or
 * an id missing from the map, gives null.
 */
package app.map.deserializer;

import de.talnolor.maps.pojo.BoundingBox;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

public class BoundingBoxDeserializer implements JsonDeserializer {

    /**
     * Shared instances keyed by id. Every reference with the same id resolves to the same object.
     */
    public Map<String, BoundingBox> boundingBoxes;
    public Gson gson;

    public BoundingBoxDeserializer(Map<String, BoundingBox> boundingBoxes) {
        this.boundingBoxes = boundingBoxes;
        gson = new Gson();
    }

    public Object deserialize(JsonElement json,  Type type, JsonDeserializationContext context) {
        BoundingBox boundingBox = null;
        if (json != null) {
            if (json.getAsJsonObject() != null) {
                JsonObject jsonObject = json.getAsJsonObject();
                // Example: {"id":"b1"} is a lookup, but {"id":"b1","w":3} has two members and is
                // fully parsed.
                if (jsonObject.entrySet().size() == 1 && jsonObject.has("id")) {
                    String id = jsonObject.get("id").getAsString();
                    boundingBox = boundingBoxes.get(id);
                } else {
                    // A plain Gson has no adapters registered, so nested fields are parsed by
                    // reflection only.
                    boundingBox = gson.fromJson(json, BoundingBox.class);
                }
            }
        }
        return boundingBox;
    }
}
