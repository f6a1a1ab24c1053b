/*
 * Gives a push channel a JSON form with its object exposed. A stored object is wrapped as it is,
 * and any other channel is first turned into a new object by toJson.
 */
package app.model2.json;

import app.model2.PushChannel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * A push channel in the JSON form it is stored in; built from a stored object or from any channel.
 */
public class PushChannelJson extends JsonChannel {

    public final JsonObject json;

    public PushChannelJson(JsonObject json) {
        super(json);
        // Exposes the object the inherited getters and setters work on, so later setter calls show
        // up in json.
        this.json = values;
    }

    public PushChannelJson(PushChannel channel) {
        this(toJson(channel));
    }

    private static JsonObject toJson(PushChannel channel) {
        if (channel instanceof JsonChannel) {
            // A JSON-backed channel is deep-copied, so the new wrapper never writes into the
            // source channel's object.
            return ((JsonChannel) channel).values.deepCopy();
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", channel.getId());
        json.addProperty("name", channel.getName());
        json.addProperty("address", channel.getAddress());
        json.addProperty("active", channel.isActive());
        json.addProperty("type", channel.getType() != null ? channel.getType().name() : null);
        json.addProperty("language", channel.getLanguage());
        JsonArray types = new JsonArray();
        for (SubscriptionType type : channel.getSubscriptionTypes()) {
            types.add(type.name());
        }
        json.add("subscriptionTypes", types);
        JsonArray options = new JsonArray();
        for (ChannelOption option : channel.getOptions()) {
            options.add(option.toJson());
        }
        json.add("options", options);
        // Attributes and extra go through JsonChannel's setters on a wrapper of the new object, so
        // they get the encoding that getAttributes and getExtra read.
        PushChannelJson result = new PushChannelJson(json);
        result.setAttributes(channel.getAttributes());
        result.setExtra(channel.getExtra());
        return json;
    }
}
