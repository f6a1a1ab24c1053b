/*
 * Gson parse error naming the configuration key that was missing.
 */
package app.map2;

import com.google.gson.JsonParseException;

public class MissingConfigException extends JsonParseException {

    public MissingConfigException(String key) {
        super("missing configuration for key: " + key);
    }
}
