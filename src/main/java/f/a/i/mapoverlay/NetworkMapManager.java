package f.a.i.mapoverlay;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import app.base.AppConfig;
import app.core.map.hint.NetworkMapGroup;
import app.map.hint.TileArchiveVerifier;
import app.search.task.Callback;
import app.search.support.RequestError;
import app.core.net.NetRequest;
import app.net.UrlBuilder;
import app.storage.KeyValueStore;
import app.ui.util.AppUiKt;

import de.talnolor.data.TalnolorDataTypes;

import androidx.lifecycle.MutableLiveData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to maintain the available overlay maps by providing LiveData
 * instances for the list of available {@link TileArchiveVerifier} plans as
 * well as for the available {@link NetworkMapGroup} instances.
 *
 * This also provides a loader to reload the list from the server.
 * Implemented as a singleton.
 */
public class NetworkMapManager {

    /**
     * Instance of the singleton.
     */
    public static NetworkMapManager instance = null;
    /**
     * Context helper
     */
    public final Context context;

    /**
     * Keys in this store: JSON_DATA holds the cached index, ERROR holds the last failure message,
     * and legacy MEDIA_LINE_NETWORK_DOCn and MEDIA_LINE_NETWORK_GROUPn entries are moved into
     * JSON_DATA by the loader.
     */
    public final KeyValueStore storage = AppUiKt.getStorage("NETWORKMAPLIST");

    public final MutableLiveData<List<TileArchiveVerifier>> plans = new MutableLiveData<>();

    public final MutableLiveData<Map<String, NetworkMapGroup>> groups = new MutableLiveData<>();

    /**
     * Constructor; starts with empty plans and groups.
     */
    public NetworkMapManager(Context context) {
        this.context = context;

        // Both values are set at once, so observers and getValue see empty collections instead of
        // null before the first parse.
        plans.setValue(Collections.emptyList());
        groups.setValue(Collections.emptyMap());

    }

    /**
     * Use this method to get the singleton instance of the manager.
     *
     * @param context The context to use for application resources
     * @return The singleton instance already configured
     */
    static public NetworkMapManager getInstance(Context context) {
        // Only the first caller's context is used, and only its application context, so the
        // singleton never keeps an Activity alive.
        if (NetworkMapManager.instance == null) {
            NetworkMapManager.instance = new NetworkMapManager(context.getApplicationContext());
        }
        return NetworkMapManager.instance;
    }

    /**
     * Provide a filtered list of the plans tracked by the manager.
     *
     * @param context       Context to use for application resources
     * @param filterGroup   Group filter string (optional)
     * @param filterKeyword Tag filter string (optional)
     * @return The list of {@link TileArchiveVerifier} instances to observe
     */
    static public List<TileArchiveVerifier> getFilteredPlans(Context context, String filterGroup, String filterKeyword) {
        NetworkMapManager manager = getInstance(context);
        List<TileArchiveVerifier> value = manager.plans.getValue();

        // The null check covers a value cleared after construction; it then yields an empty list
        // instead of failing.
        return value != null ? manager.filterPlans(value, filterGroup, filterKeyword) : Collections.emptyList();
    }

    /**
     * Return a list of plans that are filtered according to the keyword and the
     * group provided as parameters.
     *
     * @param plans   List of plans to filter.
     * @param group   Name of the group the plans must be in. May be null to
     *                select everything across all groups.
     * @param keyword Tag the plans must have. May be null to skip this filter.
     * @return Subset of the plans matching the filter criteria (can be an empty list)
     */
    public final List<TileArchiveVerifier> filterPlans(List<TileArchiveVerifier> plans, String group, String keyword) {
        List<TileArchiveVerifier> list = new ArrayList<>();
        for (TileArchiveVerifier plan : plans) {
            boolean matchesKey = true;
            if (keyword != null) {
                // The keyword must equal one of the plan's tags exactly.
                matchesKey = plan.getTags().contains(keyword);
            }
            // optString gives "" for a missing key, so a missing or empty "group" counts as no
            // group. Such plans only pass when the group filter is null.
            final String planGroupName = !"".equals(plan.json.optString("group")) ? plan.json.optString("group") : null;
            // A plan is kept only if both filters pass. With group "A" and keyword null, only
            // plans whose group is "A" remain.
            if ((group != null && !group.equals(planGroupName)) || !matchesKey) {
                continue;
            }
            list.add(plan);
        }
        return list;
    }

    /**
     * Helper method to parse the JSONObject received from server to fill the
     * prepared LiveData instances for plans and groups.
     *
     * @param jsonObject Valid server response in JSON
     */
    public final void parseIndex(JSONObject jsonObject) {
        // The plans and groups are collected here and published only at the end, so observers
        // never see a half-built list. LinkedHashMap keeps the server's group order. A duplicate
        // key replaces the earlier group but keeps its position.
        final List<TileArchiveVerifier> plansTemp = new LinkedList<>();
        final Map<String, NetworkMapGroup> groupsTemp = new LinkedHashMap<>();

        // Any exception stops the parse, yet everything collected before it is still published
        // below.
        try {

            Set<String> tags = new HashSet<>();

            JSONArray planArray = jsonObject.optJSONArray("plans");
            if (planArray != null) {
                for (int i = 0; i < planArray.length(); i++) {
                    JSONObject obj = planArray.getJSONObject(i);
                    // The plan is built from a string copy of the entry taken at this point.
                    TileArchiveVerifier plan = new TileArchiveVerifier(context, obj.toString());

                    // Plans that need a file start the download only when it is not yet present.
                    if (plan.needsDownload() && !plan.isDownloaded()) {
                        plan.download();
                    }

                    if (obj.has("hash")) {
                        obj.put("currenthash", obj.optString("hash"));
                    }

                    plansTemp.add(plan);
                    tags.addAll(plan.getTags());
                }
            }

            JSONArray groupsArray = jsonObject.optJSONArray("groups");
            if (groupsArray != null) {
                for (int i = 0; i < groupsArray.length(); i++) {
                    /*
                     * if we have a JSONObject at the position, use its JSON representation;
                     * otherwise simply take the string at the position (in case it's not an object)
                     */
                    final String jsonString = groupsArray.optJSONObject(i) == null ? groupsArray.optString(i) : groupsArray.optJSONObject(i).toString();
                    NetworkMapGroup group = new NetworkMapGroup(context, jsonString);
                    // Groups are keyed by their own key, not by their position in the array.
                    groupsTemp.put(group.getKey(), group);
                }
            }
        } catch (Exception ignored) {
        }

        /*
         * update data stores (the loader parses on its own thread: the values reach the main
         * thread in this order)
         */
        this.groups.postValue(groupsTemp);
        // Groups are set first, so a plans observer that reads groups finds the matching set.
        this.plans.postValue(plansTemp);
    }

    /**
     * Helper class to run the server call to load a list of available maps
     * off the UI thread, optionally invoking a custom callback to update the UI.
     */
    public static class NetworkMapLoader implements Runnable {

        /**
         * Context helper to allow for application resources to be used.
         */
        public final Context context;

        /**
         * Callback to report back to the client.
         */
        public final Callback callback;

        public final boolean refresh;

        public NetworkMapLoader(Context context, Callback callback, boolean refresh) {
            this.context = context;
            this.callback = callback;
            this.refresh = refresh;
        }

        @Override
        public void run() {
            final NetworkMapManager manager = NetworkMapManager.getInstance(this.context);

            List<TileArchiveVerifier> localVersion = manager.plans.getValue();

            // The ERROR entry is not cached data. A store holding only ERROR counts as empty, so
            // the bundled asset is loaded.
            int cacheCount = manager.storage.size() - (manager.storage.contains("ERROR") ? 1 : 0);

            /*
             * nothing cached yet: load the bundled index from the assets
             */
            if (cacheCount == 0 && (localVersion == null || localVersion.isEmpty())) {

                AssetManager assetManager = manager.context.getAssets();

                BufferedReader localReader = null;

                try {
                    // readLine drops line breaks, which JSON treats as plain whitespace, so
                    // joining the lines keeps the document valid.
                    localReader = new BufferedReader(
                            new InputStreamReader(assetManager.open("tiles/networkmaps.json")));
                    StringBuilder result = new StringBuilder();

                    String line;
                    while ((line = localReader.readLine()) != null) {
                        result.append(line);
                    }

                    JSONObject networkmap = new JSONObject(result.toString());
                    manager.parseIndex(networkmap);

                } catch (Exception ignored) {
                } finally {
                    // The reader is closed on every path, including a failed parse.
                    if (localReader != null) {
                        try {
                            localReader.close();
                        } catch (Throwable ignored) {
                        }
                    }

                }
            } else if (manager.storage.contains("JSON_DATA") && (localVersion == null || localVersion.isEmpty())) {

                /*
                 * try to reconstruct the local version from the cached JSON data
                 */
                try {
                    JSONObject networkmap = new JSONObject(manager.storage.getString("JSON_DATA"));
                    manager.parseIndex(networkmap);
                } catch (Exception ignored) {
                }
            } else if (manager.storage.contains("MEDIA_LINE_NETWORK_DOC1")) {
                // Legacy entries are numbered from 1. Each loop stops at the first index whose
                // getString is null. An entry that fails to parse is skipped but stays in storage.
                JSONObject localJSONStore = new JSONObject();
                JSONArray plans = new JSONArray();

                String planString;
                int counter = 1;
                // counter is post-incremented, so counter - 1 below is the index just read.
                // Reading DOC1 leaves counter at 2 and removes DOC1.
                while ((planString = manager.storage.getString("MEDIA_LINE_NETWORK_DOC" + counter++)) != null) {
                    JSONObject plan = null;
                    try {
                        plan = new JSONObject(planString);
                    } catch (JSONException ignored) {
                    }
                    if (plan != null) {
                        plans.put(plan);
                        manager.storage.remove("MEDIA_LINE_NETWORK_DOC" + (counter - 1));
                    }
                }

                String groupString;
                JSONArray groups = new JSONArray();
                counter = 1;
                while ((groupString = manager.storage.getString("MEDIA_LINE_NETWORK_GROUP" + counter++)) != null) {
                    JSONObject group = null;
                    try {
                        group = new JSONObject(groupString);
                    } catch (JSONException ignored) {
                    }
                    if (group != null) {
                        groups.put(group);
                        manager.storage.remove("MEDIA_LINE_NETWORK_GROUP" + (counter - 1));
                    }
                }

                // The migrated index is only written to JSON_DATA here, not parsed into plans in
                // this run.
                try {
                    localJSONStore.putOpt("plans", plans);
                    localJSONStore.putOpt("groups", groups);
                    // store to new format
                    manager.storage.putString("JSON_DATA", localJSONStore.toString());
                } catch (Exception ignored) {
                }
            }

            /*
             * download the list from the server into local variables
             */
            Callback callback = this.callback;
            // In offline-only mode the callback reports success with whatever was loaded locally,
            // and no request is made.
            if (AppConfig.instance.getBoolean("OFFLINE_ONLY", false)) {
                if (callback != null) callback.onSuccess();
                return;
            }

            // Without a configured server URL the method returns without ever invoking the
            // callback.
            if (!AppConfig.instance.store.values.containsKey("NETWORKMAP_SERVER_URL")) {
                return;
            }

            String jsonUrl = AppConfig.instance.store.getString("NETWORKMAP_SERVER_URL", null);

            jsonUrl = UrlBuilder.resolveUrl(manager.context, jsonUrl);

            try {
                NetRequest request = new NetRequest(TalnolorDataTypes.HttpMethod.GET, jsonUrl);
                // The HTTP cache is skipped so that every load fetches a fresh index.
                request.setUseCache(false);

                String json = (String) request.execute(manager.context, new ResponseHandler(manager, callback));

                // On a null response nothing is parsed or stored, and any ERROR entry stays as it
                // is.
                if (json != null) {
                    JSONObject newVersion = new JSONObject(json);
                    manager.parseIndex(newVersion);

                    // Invalid JSON throws in the constructor above, so only parseable data ever
                    // reaches JSON_DATA.
                    if (callback != null) callback.onSuccess();

                    /*
                     * store the latest JSON data to cache
                     */
                    manager.storage.putString("JSON_DATA", json);
                    // ERROR is cleared only after a successful load.
                    manager.storage.remove("ERROR");
                }

            } catch (Exception e) {
                // The failure message is kept in storage, and the callback gets it as
                // RESULT_INVALID.
                manager.storage.putString("ERROR", e.getMessage());
                if (callback != null)
                    callback.onError(new RequestError(RequestError.RequestErrorType.RESULT_INVALID, e.getMessage()));
                Log.i("NetworkMapManager", "Error loading network map index: " + e.toString());
            }
        }
    }
}
