/*
 * Lets a stored push-channel object (the inherited values field) be read and changed directly
 * through its JSON keys. Getters build new lists and maps on each call, so editing what they
 * return leaves the JSON as it was. The list and map setters replace the whole array or object
 * under their key. Absent or wrongly typed keys read as empty collections, and an absent "active"
 * reads as true.
 */
package app.model2.json;

import app.core.model.SubscriptionInfo;
import app.core.model.json.JsonSubscription;
import app.model2.PushChannel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A push channel backed by its JSON object (as stored on the device): every getter reads the
 * object, every setter writes it.
 */
public class JsonChannel extends JsonSubscription implements PushChannel {

    public JsonChannel(JsonObject values) {
        super(values);
    }

    @Override
    public String getName() {
        return getString("name");
    }

    @Override
    public String getAddress() {
        return getString("address");
    }

    @Override
    public boolean isActive() {
        // A missing key or JSON null counts as active, so a channel stored without the flag stays
        // on; only a stored false turns it off.
        JsonElement e = values.get("active");
        return e == null || e.isJsonNull() || e.getAsBoolean();
    }

    public void setActive(boolean active) {
        values.addProperty("active", active);
    }

    @Override
    public ChannelType getType() {
        String type = getString("type");
        return type != null ? ChannelType.valueOf(type) : null;
    }

    @Override
    public List<SubscriptionType> getSubscriptionTypes() {
        List<SubscriptionType> types = new ArrayList<>();
        JsonElement e = values.get("subscriptionTypes");
        // Each array element is read as a name and looked up with SubscriptionType.valueOf; a
        // missing key or a non-array value gives an empty list.
        if (e != null && e.isJsonArray()) {
            for (JsonElement t : e.getAsJsonArray()) {
                types.add(SubscriptionType.valueOf(t.getAsString()));
            }
        }
        return types;
    }

    @Override
    public List<SubscriptionType> getScopes() {
        return getSubscriptionTypes();
    }

    @Override
    public void setFeatureTypes(List<SubscriptionInfo.Feature> features) {
        JsonArray array = new JsonArray();
        for (SubscriptionInfo.Feature feature : features) {
            // Each feature is stored by its name under "subscriptionTypes", the key
            // getSubscriptionTypes reads, so reading it back needs every feature name to also be a
            // SubscriptionType name.
            array.add(feature.name());
        }
        values.add("subscriptionTypes", array);
    }

    @Override
    public String getLanguage() {
        return getString("language");
    }

    @Override
    public void setLanguage(String language) {
        values.addProperty("language", language);
    }

    @Override
    public List<ChannelOption> getOptions() {
        List<ChannelOption> options = new ArrayList<>();
        JsonElement e = values.get("options");
        if (e != null && e.isJsonArray()) {
            for (JsonElement o : e.getAsJsonArray()) {
                options.add(ChannelOption.fromJson(o.getAsJsonObject()));
            }
        }
        return options;
    }

    @Override
    public List<PushChannelAttribute> getAttributes() {
        List<PushChannelAttribute> attributes = new ArrayList<>();
        JsonElement e = values.get("attributes");
        if (e != null && e.isJsonArray()) {
            for (JsonElement a : e.getAsJsonArray()) {
                JsonObject o = a.getAsJsonObject();
                PushChannelAttribute.Type type;
                // A missing "type" (o.get returns null) or a name valueOf rejects throws a
                // RuntimeException. It is caught so that attribute is kept as UNKNOWN and the rest
                // of the list still loads. For example, {"type":"X","value":"1"} with no type X
                // reads as (UNKNOWN, "1").
                try {
                    type = PushChannelAttribute.Type.valueOf(o.get("type").getAsString());
                } catch (RuntimeException ex) {
                    type = PushChannelAttribute.Type.UNKNOWN;
                }
                JsonElement v = o.get("value");
                // A missing or JSON-null value becomes a null attribute value.
                attributes.add(new PushChannelAttribute(type, v == null || v.isJsonNull() ? null : v.getAsString()));
            }
        }
        return attributes;
    }

    @Override
    public void setAttributes(List<PushChannelAttribute> attributes) {
        JsonArray array = new JsonArray();
        for (PushChannelAttribute attribute : attributes) {
            JsonObject o = new JsonObject();
            o.addProperty("type", attribute.type.name());
            // A null value is written as JSON null, which getAttributes reads back as null.
            o.addProperty("value", attribute.value);
            array.add(o);
        }
        values.add("attributes", array);
    }

    @Override
    public void setRegistrationId(String registrationId) {
        // The registration id is kept under "address", so getAddress returns it afterwards.
        values.addProperty("address", registrationId);
    }

    @Override
    public Map<String, String> getExtra() {
        // The LinkedHashMap keeps the entries in the JSON object's key order; JSON nulls come back
        // as null values.
        Map<String, String> extra = new LinkedHashMap<>();
        JsonElement e = values.get("extra");
        if (e != null && e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                extra.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
            }
        }
        return extra;
    }

    @Override
    public void setExtra(Map<String, String> extra) {
        JsonObject o = new JsonObject();
        // A null map stores an empty object, so getExtra then returns an empty map instead of the
        // old entries; a null value is stored as JSON null.
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                o.add(entry.getKey(), entry.getValue() != null ? new JsonPrimitive(entry.getValue()) : null);
            }
        }
        values.add("extra", o);
    }

    @Override
    public String getDescription() {
        return getString("description");
    }

    @Override
    public String getDetails() {
        return getString("details");
    }
}
