/*
 * Builds a JSON object holding the user id and feed URL and appends it as the query of the push
 * endpoint URL. It posts through FcmExecutors and parses the subscription id from the reply. JSON
 * errors map to ErrorException -2 and network errors to -1.
 */
package app.core.push;

import android.content.Context;

import app.base.ErrorException;
import app.base.NetworkException;
import app.net.NetworkClient;

import de.talnolor.messaging.FcmExecutors;

import org.json.JSONException;
import org.json.JSONObject;

/** Subscribes the user to a news feed on the push server ("feeds/save"); answers the new subscription id. */
public class RssFeedRequest implements RetryableRequest<String> {
    public final String userId;
    public final Context context;
    public final String feedUrl;
    public final NetworkClient client;

    public RssFeedRequest(String userId, Context context, String feedUrl, NetworkClient client) {
        this.userId = userId;
        this.context = context;
        this.feedUrl = feedUrl;
        this.client = client;
    }

    @Override
    public String run() throws ErrorException {
        try {
            JSONObject feed = new JSONObject();
            feed.put("userId", userId);
            feed.put("feedUrl", feedUrl);
            JSONObject request = new JSONObject();
            request.put("feed", feed);
            // The request object becomes its JSON text through string concatenation and sits after
            // "?" as is, giving a URL of the form endpoint?{"feed":{"userId":…,"feedUrl":…}}.
            return FcmExecutors.parseSubscriptionResponse(context, FcmExecutors.postForJson(client, FcmExecutors.buildPushEndpoint("feeds/save").buildUrl() + "?" + request));
        } catch (JSONException e) {
            throw new ErrorException(-2, e.getMessage());
        } catch (NetworkException e) {
            throw new ErrorException(-1, e.getMessage());
        }
    }

    /**
     * No state to reset, because each run builds its JSON again from the final fields.
     */
    @Override
    public void reset() {
    }
}
