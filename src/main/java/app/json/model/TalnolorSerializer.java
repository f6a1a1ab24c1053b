/*
 * Builds one shared Gson lazily under a lock, with TypedAdapter registered for six model
 * interfaces; parseConnection and serializeConnection go through it. A value declared as one of
 * these interfaces is written as {"class": name, "data": fields}, with the data serialized by its
 * concrete class. Reading resolves the name with Class.forName, so stored text reads back only
 * while that class exists under the same name.
 */
package app.json.model;

import app.model2.Connection;
import app.model2.Icon;
import app.model2.Notice;
import app.model2.TariffSource;
import app.model2.OperatingDay;
import app.model2.RouteProduct;
import app.model2.message.GenericMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;

/**
 * The app's Gson for its own stored JSON. Values declared as one of the model interfaces are
 * written with their class ({"class": ..., "data": ...}) so they read back as the same class;
 * a message without a class reads as a GenericMessage.
 */
public final class TalnolorSerializer {

    /**
     * Created on the first getGson call; because getGson is synchronized, two threads cannot build
     * separate instances.
     */
    private static Gson gson;

    private TalnolorSerializer() {
    }

    public static synchronized Gson getGson() {
        if (gson == null) {
            TypedAdapter typed = new TypedAdapter();
            gson = new GsonBuilder()
                    .registerTypeAdapter(Notice.class, typed)
                    .registerTypeAdapter(Icon.class, typed)
                    .registerTypeAdapter(RouteProduct.class, typed)
                    .registerTypeAdapter(OperatingDay.class, typed)
                    .registerTypeAdapter(Connection.class, typed)
                    .registerTypeAdapter(TariffSource.class, typed)
                    .create();
        }
        return gson;
    }

    public static Gson get() {
        return getGson();
    }

    /** A connection written by serializeConnection, or null for null or unreadable text. */
    public static Connection parseConnection(String json) {
        if (json == null) {
            return null;
        }
        try {
            return getGson().fromJson(json, Connection.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String serializeConnection(Connection connection) {
        return getGson().toJson(connection, Connection.class);
    }

    private static final class TypedAdapter implements JsonSerializer<Object>, JsonDeserializer<Object> {

        @Override
        public JsonElement serialize(Object src, Type type, JsonSerializationContext context) {
            JsonObject wrapper = new JsonObject();
            wrapper.addProperty("class", src.getClass().getName());
            // Serializing with the concrete class instead of the declared interface keeps that
            // class's own fields and does not run this adapter again for the same value.
            wrapper.add("data", context.serialize(src, src.getClass()));
            return wrapper;
        }

        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            // A value that is neither null nor an object, such as a string, makes getAsJsonObject
            // throw IllegalStateException.
            JsonObject object = json.getAsJsonObject();
            if (object.has("class") && object.has("data")) {
                try {
                    return context.deserialize(object.get("data"), Class.forName(object.get("class").getAsString()));
                } catch (ClassNotFoundException e) {
                    throw new JsonParseException(e);
                }
            }
            // Only Notice has a fallback: an unwrapped object read as a Notice becomes a
            // GenericMessage, while every other registered type without the wrapper fails.
            if (type == Notice.class) {
                return context.deserialize(json, GenericMessage.class);
            }
            throw new JsonParseException("No class given for " + type);
        }
    }
}
