package app.core.map.hint;

import android.content.Context;

/**
 * A group of network maps in the index; a plain string entry is the key itself.
 */
public class NetworkMapGroup extends TextItem {

    private final String key;

    public NetworkMapGroup(Context context, String jsonString) {
        super(context, jsonString != null && jsonString.trim().startsWith("{") ? jsonString : null);
        this.key = json.has("key") ? json.optString("key") : jsonString;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        String name = super.getName();
        return name != null ? name : key;
    }
}
