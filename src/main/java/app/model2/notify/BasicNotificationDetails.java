package app.model2.notify;

import app.core.model.push.PushSubscriptionRequest;
import app.request.connection.ConnectionProduct;

import org.json.JSONObject;

/**
 * A push subscription of the JSON push service: the subscription JSON as sent (the request body
 * the push server gets), its request and checksum. The settings sent with it (lead time, delay,
 * monitor flags) are read back from that JSON.
 */
public class BasicNotificationDetails extends PushSubscriptionRequest {

    /** Whether it watches sections of one trip (its connection's consections). */
    public boolean sections;

    public BasicNotificationDetails(String status, String jsonString, ConnectionProduct product, String vtaText, String checksum) {
        super(0, jsonString);
        this.status = status;
        this.product = product;
        this.connectionProduct = product;
        this.vtaText = vtaText;
        this.checksum = checksum;
        this.anyDayChecksum = checksum;
        JSONObject subscription = null;
        try {
            subscription = new JSONObject(jsonString).optJSONObject("subscription");
        } catch (Exception e) {
            // no JSON yet: a new subscription gets its settings from its builder
        }
        sections = subscription != null && subscription.optJSONObject("connection") != null
                && subscription.optJSONObject("connection").has("consections");
        if (subscription != null && subscription.has("leadTime")) {
            leadTimeMinutes = subscription.optInt("leadTime");
            delayMinutes = subscription.optInt("delay");
            setMonitorFlags(subscription.optString("monitorFlags", null));
        }
    }

    /** Sections of one trip are a connection subscription, also without the Connection itself. */
    @Override
    public int getType() {
        return sections ? TYPE_CONNECTION : super.getType();
    }

    /** The JSON push service keeps one checksum (the constructor's, else the connection's). */
    @Override
    public String getAnyDayChecksum() {
        return getChecksum();
    }

    public String getJsonString() {
        return body;
    }
}
