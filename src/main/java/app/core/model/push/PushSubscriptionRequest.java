package app.core.model.push;

import app.model2.NotificationDetails;

/**
 * A subscription sent to the JSON push service as a prepared request body.
 */
public class PushSubscriptionRequest extends NotificationDetails {

    public final int type;
    /** The request JSON: subscription, notification and channels objects. */
    public String body;

    public PushSubscriptionRequest(int type, String body) {
        this.type = type;
        this.body = body;
    }

    @Override
    public int getType() {
        return type;
    }
}
