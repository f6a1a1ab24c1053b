package app.model2;

import app.core.model.SubscriptionInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

/**
 * A push channel of the user (this device, mail, ...): where push messages go, for which kinds of
 * subscription, in which language.
 */
public interface PushChannel extends SubscriptionInfo {

    enum ChannelType {
        ANDROID,
        IOS,
        EMAIL,
        SMS,
        WEB
    }

    /** The subscription kinds a channel accepts (the same names as SubscriptionInfo.Feature). */
    enum SubscriptionType {
        DETAILS_CONNECTION,
        DETAILS_INTERVAL,
        DETAILS_JOURNEY,
        STATISTICS_REGION,
        STATISTICS_LINE,
        FEED_RSS
    }

    /** A channel option, a JSON object of one key ("k") and its value ("v"). */
    class ChannelOption {
        public final String key;
        public final String value;

        public ChannelOption(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public static ChannelOption fromJson(JsonObject json) {
            JsonElement k = json.get("k");
            JsonElement v = json.get("v");
            return new ChannelOption(k == null || k.isJsonNull() ? null : k.getAsString(),
                    v == null || v.isJsonNull() ? null : v.getAsString());
        }

        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("k", key);
            json.addProperty("v", value);
            return json;
        }
    }

    /** A typed attribute of a channel, for example the customer type. */
    class PushChannelAttribute {
        public enum Type {
            CUSTOMER_TYPE,
            UNKNOWN
        }

        public final Type type;
        public final String value;

        public PushChannelAttribute(Type type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    String getName();

    String getAddress();

    boolean isActive();

    ChannelType getType();

    List<SubscriptionType> getSubscriptionTypes();

    /** The subscription kinds the channel is limited to; empty for all. */
    List<SubscriptionType> getScopes();

    void setFeatureTypes(List<SubscriptionInfo.Feature> features);

    String getLanguage();

    void setLanguage(String language);

    List<ChannelOption> getOptions();

    List<PushChannelAttribute> getAttributes();

    void setAttributes(List<PushChannelAttribute> attributes);

    void setRegistrationId(String registrationId);

    Map<String, String> getExtra();

    void setExtra(Map<String, String> extra);

    /** The channel's description and further details, as the server gives them. */
    String getDescription();

    String getDetails();
}
