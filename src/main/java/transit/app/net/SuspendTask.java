/*
 * Retryable request for all subscriptions of a user: run calls changeStatus with no subscription
 * id and the command SUSPEND or RESUME. changeStatus is also used for single subscriptions. It
 * puts the user, the optional id and the command into a JSON object, sends that object as the
 * query of the push endpoint's status-change URL and reads resultCode from the JSON answer.
 */
package transit.app.net;

import android.content.Context;

import app.base.ErrorException;
import app.base.NetworkException;
import app.core.push.RetryableRequest;
import app.net.NetworkClient;

import de.talnolor.messaging.FcmExecutors;

import org.json.JSONException;
import org.json.JSONObject;

/** Pauses (suspend) or resumes all push subscriptions of the user on the push server. */
public class SuspendTask implements RetryableRequest<Boolean> {
    public final String userId;
    public final Context context;
    public final boolean suspend;
    public final NetworkClient client;

    public SuspendTask(String userId, Context context, boolean suspend, NetworkClient client) {
        this.userId = userId;
        this.context = context;
        this.suspend = suspend;
        this.client = client;
    }

    @Override
    public Boolean run() throws ErrorException {
        return changeStatus(client, userId, null, suspend ? "SUSPEND" : "RESUME");
    }

    @Override
    public void reset() {
    }

    /** Sends the status command (for one subscription, or all when the id is null); true when the server says OK. */
    public static boolean changeStatus(NetworkClient client, String userId, String subscriptionId, String command) throws ErrorException {
        try {
            JSONObject request = new JSONObject();
            request.put("userId", userId);
            // An empty id is treated like null and left out of the request.
            if (subscriptionId != null && subscriptionId.length() != 0) {
                request.put("subscriptionId", subscriptionId);
            }
            request.put("command", command);
            JSONObject response = FcmExecutors.postForJson(client, FcmExecutors.buildPushEndpoint("subscriptions/status/change").buildUrl() + "?" + request);
            // The comparison ignores case; a missing resultCode reads as the empty string and
            // gives false.
            return "OK".equalsIgnoreCase(response.optString("resultCode"));
        } catch (JSONException e) {
            // JSON failures become code -2 and network failures -1, each keeping the cause's
            // message.
            throw new ErrorException(-2, e.getMessage());
        } catch (NetworkException e) {
            throw new ErrorException(-1, e.getMessage());
        }
    }
}
