/*
 * Gson serializer for collections that writes each element through the context, so adapters
 * registered for the element types still apply.
 */
package app.net.hci;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Collection;

public class CollectionSerializer implements JsonSerializer<Collection> {
    @Override
    public JsonElement serialize(Collection src, Type typeId, JsonSerializationContext pContext){
        JsonArray jsonArray = null;
        // A null or empty collection yields null rather than an empty array, so no array is
        // written for it.
        if (src != null && !src.isEmpty()) {
            jsonArray = new JsonArray();
            for (final Object c : src) {
                jsonArray.add(pContext.serialize(c));
            }
        }
        return jsonArray;
    }
}
