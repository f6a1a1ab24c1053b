package app.model2.subscription;

import app.model2.notify.BasicNotificationDetails;
import app.request.connection.ConnectionProduct;

/**
 * A new subscription for the JSON push service, built from the subscription templates.
 */
public class JsonSubscription extends BasicNotificationDetails {

    public final String description;
    public final String title;

    public JsonSubscription(String status, String json, ConnectionProduct product, String description, String title) {
        super(status, json, product, null, null);
        this.description = description;
        this.title = title;
        this.label = title;
        this.partDesc = description;
    }
}
