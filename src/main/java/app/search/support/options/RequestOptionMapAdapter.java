/*
 * Turns a JSON object into a RequestOptionMap for Gson. deserialize first copies every entry of
 * the base map, then puts each top-level JSON key with its converted value, so a key present in
 * both ends up with the JSON's value. toValue recurses through the JSON: arrays become ArrayLists,
 * objects become LinkedHashMaps that keep the JSON key order, and primitives become Boolean,
 * Integer, Double or String.
 */
package app.search.support.options;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.talnolor.data.request.options.model.RequestOptionMap;

/**
 * Reads a request option resource (a JSON object: option key to its definition) into a
 * RequestOptionMap of plain values (text, number, boolean, lists and maps of them), on top of
 * the options of a base map when one is given.
 */
public class RequestOptionMapAdapter implements JsonDeserializer<RequestOptionMap> {
    public final RequestOptionMap base;

    public RequestOptionMapAdapter(RequestOptionMap base) {
        this.base = base;
    }

    @Override
    public RequestOptionMap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Any other input, such as an array or a JSON null, fails here before the map is built.
        if (!json.isJsonObject()) {
            throw new JsonParseException("request options must be a JSON object");
        }
        RequestOptionMap map = new RequestOptionMap();
        if (base != null) {
            map.putAll(base);
        }
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            // A JSON null converts to null, and that null is what gets put under its key.
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    public static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            if (element.getAsJsonPrimitive().isBoolean()) {
                return element.getAsBoolean();
            }
            if (element.getAsJsonPrimitive().isNumber()) {
                double number = element.getAsDouble();
                // Whole numbers in int range become Integer, and all others stay Double. For
                // example, 3.0 gives 3, 2.5 stays 2.5, and 3000000000 is whole but above
                // Integer.MAX_VALUE, so it stays 3.0E9. Since the check is abs <= MAX_VALUE,
                // -2147483648 also stays a Double.
                return number == Math.rint(number) && Math.abs(number) <= Integer.MAX_VALUE ? (Object) (int) number : (Object) number;
            }
            // A JSON string stays a String even when it reads like a number, such as "5", because
            // isNumber is false for strings.
            return element.getAsString();
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        // Only an object can reach this point, since null, primitives and arrays have already
        // returned.
        Map<String, Object> map = new LinkedHashMap<>();
        JsonObject object = element.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }
}
