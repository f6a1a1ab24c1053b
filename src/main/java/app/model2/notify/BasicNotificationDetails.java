package app.model2.notify;

import app.core.model.push.PushSubscriptionRequest;
import app.request.connection.ConnectionProduct;

/**
 * A push subscription of the JSON push service: the subscription JSON as sent (the request body
 * the push server gets), its request and checksum.
 */
public class BasicNotificationDetails extends PushSubscriptionRequest {

    public BasicNotificationDetails(String status, String jsonString, ConnectionProduct product, String vtaText, String checksum) {
        super(0, jsonString);
        this.status = status;
        this.product = product;
        this.connectionProduct = product;
        this.vtaText = vtaText;
        this.checksum = checksum;
        this.anyDayChecksum = checksum;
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
