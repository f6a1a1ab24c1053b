package app.json;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;

/**
 * Reads objects from JSON text with Gson. Unreadable input gives JsonReadException, malformed JSON or
 * JSON of another shape gives JsonFormatException.
 */
public class JsonMapper {

    public final Gson gson = new Gson();

    public <T> T fromJson(Reader reader, Class<T> type) {
        try {
            return gson.fromJson(reader, type);
        } catch (JsonIOException e) {
            throw new JsonReadException(e);
        } catch (JsonSyntaxException e) {
            throw new JsonFormatException(e);
        }
    }

    public <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            throw new JsonFormatException(e);
        }
    }
}
