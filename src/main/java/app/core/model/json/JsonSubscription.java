package app.core.model.json;

import app.core.model.SubscriptionInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A push channel kept as its JSON object; the fields are read from the object on each call.
 */
public abstract class JsonSubscription implements SubscriptionInfo {

    public final JsonObject values;

    protected JsonSubscription(JsonObject values) {
        this.values = values != null ? values : new JsonObject();
    }

    protected String getString(String key) {
        JsonElement e = values.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @Override
    public String getId() {
        return getString("id");
    }
}
