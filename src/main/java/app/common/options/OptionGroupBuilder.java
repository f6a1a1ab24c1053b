package app.common.options;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the option group a request screen offers from an options definition: the option keys of
 * its "items" (plain keys or objects with a "key"); items marked "advanced" only when all are
 * asked for.
 */
public final class OptionGroupBuilder {

    private OptionGroupBuilder() {
    }

    public static Group build(Context context, JSONObject definition, Object requestParams, boolean all) {
        List<String> items = new ArrayList<>();
        JSONArray array = definition.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    String key = array.optString(i, null);
                    if (key != null && !key.isEmpty()) {
                        items.add(key);
                    }
                } else if (all || !item.optBoolean("advanced", false)) {
                    String key = item.optString("key", "");
                    if (!key.isEmpty()) {
                        items.add(key);
                    }
                }
            }
        }
        return new Group(items);
    }

    public static final class Group {
        private final List<String> items;

        public Group(List<String> items) {
            this.items = items;
        }

        public List<String> getItems() {
            return items;
        }
    }
}
