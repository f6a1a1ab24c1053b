/*
 * Wraps a JSON object keyed by language code, each entry holding string messages by key, and looks
 * a message up in the app's configured language.
 */
package app.search.support;

import android.content.Context;

import de.talnolor.android.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class GlobalMessageConfig {

    public final JsonObject json;

    public static final List<String> languages = Arrays.asList("en", "de");

    public GlobalMessageConfig(JsonObject json) {
        this.json = json;
    }

    /**
     * A language outside en and de falls back to en, so a resource value of fr reads json.en.
     * Returns null when that language entry is missing or not an object, or when it lacks the key.
     */
    public final String getLocalizedValue(Context context, String key) {
        String languageCode = context.getResources().getString(R.string.haf_config_language_key2);
        if (!languages.contains(languageCode)) {
            languageCode = languages.get(0);
        }
        JsonElement msgJson = json.get(languageCode);
        if (msgJson != null && msgJson instanceof JsonObject) {
            msgJson = msgJson.getAsJsonObject().get(key);
            if (msgJson != null) {
                return msgJson.getAsString();
            }
        }
        return null;
    }
}
