package app.net.hci;

import app.gson.JsonArray;
import app.gson.JsonElement;
import app.gson.JsonSerializationContext;
import app.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Collection;

public class CollectionSerializer implements JsonSerializer<Collection> {
    @Override
    public JsonElement serialize(Collection src, Type typeId, JsonSerializationContext pContext){
        JsonArray jsonArray = null;
        if (src != null && !src.isEmpty()) {
            jsonArray = new JsonArray();
            for (final Object c : src) {
                jsonArray.add(pContext.serialize(c));
            }
        }
        return jsonArray;
    }
}
