/*
 * Retryable request for one subscription: run passes this task's client, user and subscription id
 * to SuspendTask.changeStatus. It sends the command SUSPEND_CURRENT_PERIOD when suspend is true
 * and RESUME otherwise, and returns the OK check. reset does nothing, since run keeps no state
 * between attempts.
 */
package transit.app.net;

import android.content.Context;

import app.base.ErrorException;
import app.core.push.RetryableRequest;
import app.net.NetworkClient;

/** Pauses one push subscription for the current period (today), or resumes it. */
public class SuspendCurrentPeriodTask implements RetryableRequest<Boolean> {
    public final Context context;
    public final String subscriptionId;
    public final String userId;
    public final boolean suspend;
    public final NetworkClient client;

    public SuspendCurrentPeriodTask(Context context, String subscriptionId, String userId, boolean suspend, NetworkClient client) {
        this.context = context;
        this.subscriptionId = subscriptionId;
        this.userId = userId;
        this.suspend = suspend;
        this.client = client;
    }

    @Override
    public Boolean run() throws ErrorException {
        return SuspendTask.changeStatus(client, userId, subscriptionId, suspend ? "SUSPEND_CURRENT_PERIOD" : "RESUME");
    }

    @Override
    public void reset() {
    }
}
