package app.core.json;

import com.google.gson.Gson;

/** Writes objects as JSON text with Gson. */
public class JsonSerializer {

    public String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
