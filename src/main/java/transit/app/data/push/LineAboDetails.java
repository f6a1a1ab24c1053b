/*
 * Keeps the JSON objects of a response's lineFeeds array and answers every lookup by a linear scan
 * of them, matching nodeId for names and subscriptionId for ids. Where several entries share a
 * nodeId, the filter and the subscription id come from the first of them in response order.
 */
package transit.app.data.push;

import app.model2.LocalizedText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The user's line subscriptions as the push server lists them ("linefeeds/show"): each entry has
 * its subscriptionId, the line (nodeId, the CMI) and an optional time filter.
 */
public class LineAboDetails implements LocalizedText {
    public final List<JSONObject> lines = new ArrayList<>();

    public LineAboDetails(JSONObject response) {
        // A response without the array leaves the list empty, so size is 0 and each lookup gives
        // null or an empty list.
        JSONArray list = response.optJSONArray("lineFeeds");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject line = list.optJSONObject(i);
                // Array slots that are not objects are skipped.
                if (line != null) {
                    lines.add(line);
                }
            }
        }
    }

    @Override
    public String buildFilter(String name) {
        List<JSONObject> matching = getLinesByName(name);
        return matching.isEmpty() ? null : matching.get(0).optString("filter", null);
    }

    @Override
    public String buildCmiText(String name) {
        // Returns the name it was given, unchanged, when at least one entry carries it.
        return getLinesByName(name).isEmpty() ? null : name;
    }

    @Override
    public int size() {
        return lines.size();
    }

    @Override
    public List<String> getDistinctNames() {
        // The linked set drops repeated nodeIds but keeps first-seen order; an entry without a
        // nodeId adds the empty string, because optString defaults to it.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (JSONObject line : lines) {
            names.add(line.optString("nodeId"));
        }
        return new ArrayList<>(names);
    }

    @Override
    public String findName(String id) {
        for (JSONObject line : lines) {
            if (line.optString("subscriptionId").equals(id)) {
                return line.optString("nodeId", null);
            }
        }
        return null;
    }

    @Override
    public List<JSONObject> getLinesByName(String name) {
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject line : lines) {
            if (line.optString("nodeId").equals(name)) {
                matching.add(line);
            }
        }
        return matching;
    }

    @Override
    public String findSubscriptionId(String cmi) {
        List<JSONObject> matching = getLinesByName(cmi);
        return matching.isEmpty() ? null : matching.get(0).optString("subscriptionId", null);
    }
}
