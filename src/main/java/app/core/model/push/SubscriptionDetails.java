/*
 * Answers TypeResolver queries by subscription id. Each call scans the subscriptions array for a
 * matching subscriptionId, and the first match wins. When the id is not found here, the query goes
 * to bundleDetails if it is set, so one object answers for both subscriptions and bundles. A
 * subscription's events are addressed by index and read from the JSON on every call.
 */
package app.core.model.push;

import android.content.Context;

import app.model2.JourneyTime;
import app.model2.TypeResolver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * The push server's answer to subscriptions/show (type 2) or cbundles/show (type 3): each listed
 * subscription's id, status and events (message, received, relevantDate). The interval bundles
 * of a full lookup are added as bundleDetails.
 */
public class SubscriptionDetails implements TypeResolver {

    public final int type;
    public final JSONArray subscriptions;
    public SubscriptionDetails bundleDetails;

    public SubscriptionDetails(Context context, JSONObject response, int type) {
        this.type = type;
        JSONArray list = response.optJSONArray("subscriptions");
        // A missing subscriptions array becomes an empty one, so lookups give their not-found
        // answers instead of failing.
        this.subscriptions = list != null ? list : new JSONArray();
    }

    private JSONObject find(String id) {
        for (int i = 0; i < subscriptions.length(); i++) {
            JSONObject subscription = subscriptions.optJSONObject(i);
            if (subscription != null && id.equals(subscription.optString("subscriptionId"))) {
                return subscription;
            }
        }
        return null;
    }

    private JSONObject event(String id, int index) {
        JSONObject subscription = find(id);
        JSONArray events = subscription != null ? subscription.optJSONArray("events") : null;
        return events != null ? events.optJSONObject(index) : null;
    }

    @Override
    public int getType(String id) {
        if (find(id) != null) {
            return type;
        }
        // -1 means the id is found neither here nor in the bundles.
        return bundleDetails != null ? bundleDetails.getType(id) : -1;
    }

    @Override
    public String lookupName(String id) {
        JSONObject subscription = find(id);
        if (subscription != null) {
            // The subscription's status string is what serves as its name.
            return subscription.optString("status", null);
        }
        return bundleDetails != null ? bundleDetails.lookupName(id) : null;
    }

    @Override
    public int indexOf(String id) {
        JSONObject subscription = find(id);
        if (subscription == null) {
            // The result is the number of events, not a position, e.g. 3 for three events. An
            // unknown id gives 0.
            return bundleDetails != null ? bundleDetails.indexOf(id) : 0;
        }
        JSONArray events = subscription.optJSONArray("events");
        return events != null ? events.length() : 0;
    }

    @Override
    public Vector<String> getNames() {
        Vector<String> names = new Vector<>();
        for (int i = 0; i < subscriptions.length(); i++) {
            JSONObject subscription = subscriptions.optJSONObject(i);
            if (subscription != null) {
                names.add(subscription.optString("subscriptionId"));
            }
        }
        if (bundleDetails != null) {
            // This object's ids come first, then the bundles' ids, and duplicates are kept.
            names.addAll(bundleDetails.getNames());
        }
        return names;
    }

    @Override
    public String formatValue(String id, int index) {
        // Delegation happens only for ids absent here. For ids present here, an index outside the
        // events gives null, since optJSONObject returns null there.
        if (find(id) == null && bundleDetails != null) {
            return bundleDetails.formatValue(id, index);
        }
        JSONObject event = event(id, index);
        return event != null ? event.optString("message", null) : null;
    }

    @Override
    public JourneyTime getFirstRef(String id, int index) {
        return time(id, index, "received");
    }

    @Override
    public JourneyTime getSecondRef(String id, int index) {
        return time(id, index, "relevantDate");
    }

    private JourneyTime time(String id, int index, String key) {
        if (find(id) == null && bundleDetails != null) {
            // The key picks the matching bundle method, so each reference keeps reading its own
            // field.
            return key.equals("received") ? bundleDetails.getFirstRef(id, index) : bundleDetails.getSecondRef(id, index);
        }
        JSONObject event = event(id, index);
        // The has check returns null for an absent key instead of parsing an empty string.
        return event != null && event.has(key) ? JourneyTime.parseIso(event.optString(key)) : null;
    }
}
