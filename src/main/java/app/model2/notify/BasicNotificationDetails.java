package app.model2.notify;

import app.model2.NotificationDetails;
import app.request.connection.ConnectionProduct;

/**
 * A push subscription of the JSON push service: the subscription JSON as sent, its request and
 * checksum.
 */
public class BasicNotificationDetails extends NotificationDetails {

    public String jsonString;

    public BasicNotificationDetails(String status, String jsonString, ConnectionProduct product, String vtaText, String checksum) {
        this.status = status;
        this.jsonString = jsonString;
        this.connectionProduct = product;
        this.vtaText = vtaText;
        this.checksum = checksum;
        this.anyDayChecksum = checksum;
    }

    public String getJsonString() {
        return jsonString;
    }
}
