package app.core.model.push;

import app.model2.NotificationDetails;
import app.request.connection.ConnectionProduct;

/**
 * A subscription sent to the JSON push service as a prepared request body.
 */
public class PushSubscriptionRequest extends NotificationDetails {

    public final int type;
    /** The request JSON: subscription, notification and channels objects. */
    public String body;
    /** The request the subscription watches. */
    public ConnectionProduct product;

    public PushSubscriptionRequest(int type, String body) {
        this.type = type;
        this.body = body;
    }

    /** The type given, else the one its content tells (0 given). */
    @Override
    public int getType() {
        return type != 0 ? type : super.getType();
    }
}
