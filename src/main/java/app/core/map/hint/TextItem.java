/*
 * Parses the JSON string once and answers name and title lookups from the parsed object. Each
 * lookup first tries the key with the language suffix of the context's first locale, or of the
 * default locale when no context is given. getTitle(Context) falls back from the localized title
 * to the plain title, then to the name lookup.
 */
package app.core.map.hint;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * An entry of the network map index, described by a JSON object; texts may come per language as
 * "name_de", "title_en" and so on.
 */
public class TextItem {

    public final Context context;
    public final JSONObject json;

    public TextItem(Context context, String jsonString) {
        this.context = context;
        JSONObject parsed;
        try {
            // A null or malformed string gives an empty object, so every getter then returns null
            // instead of throwing.
            parsed = jsonString != null ? new JSONObject(jsonString) : new JSONObject();
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        this.json = parsed;
    }

    public String getName() {
        return json.optString("name", null);
    }

    public String getTitle() {
        return json.optString("title", null);
    }

    public String getName(Context context) {
        String localized = localized("name", context);
        return localized != null ? localized : getName();
    }

    public String getTitle(Context context) {
        String localized = localized("title", context);
        if (localized != null)
            return localized;
        // Example: {"name":"Hbf","title_en":"Central"} with a German locale has no "title_de" and
        // no "title", so the name lookup runs and gives "Hbf".
        return getTitle() != null ? getTitle() : getName(context);
    }

    private String localized(String key, Context context) {
        // Only the language part is used, so locale de_AT reads "name_de" and regional variants
        // share one text.
        Locale locale = context != null ? ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0) : Locale.getDefault();
        return json.optString(key + "_" + locale.getLanguage(), null);
    }
}
