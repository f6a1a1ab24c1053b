/*
 * Static hub that forwards screens and events to every configured tracker. initTrackers reads two
 * parallel resource arrays, tracker types and mapping XML names, and builds one TrackerAdapter for
 * each usable pair; trackers from optional libraries are created by reflection. startSession and
 * endSession hand out integer ids and keep the open ones in activeSessions. The first session
 * starts the trackers if tracking is enabled, and the trackers are ended and dropped once no
 * session is left. The track methods forward to every adapter and do nothing while trackers is
 * null. All public methods except initTrackers and toMap lock on the class.
 */
package de.talnolor.tracking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import de.talnolor.common.R;

import app.base.HomeLocationManager;
import app.menu.xmlconfig.EventConfigParser;
import app.tracking.AnalyticsTracker;
import app.tracking.AnalyticsTrackerAdapter;
import app.tracking.TrackerAdapter;
import app.tracking.UsageTrackerAdapter;
import app.ui.util.AppUiKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Allows tracking usage and detecting patterns in usage data.
 */
@SuppressWarnings("unused")
public class Webbug {

    /**
     * The values are distinct powers of two, so they can be OR-ed together, e.g. ACTION_ADD |
     * ACTION_DELETE = 5.
     */
    public static final int
            ACTION_ADD = 1,
            ACTION_EDIT = 2,
            ACTION_DELETE = 4;

    /**
     * getAndIncrement returns the old value, so the ids run 0x29a, 0x29b and so on, one per
     * startSession call.
     */
    public static final AtomicInteger sessionCounter = new AtomicInteger(0x29a);
    /**
     * Holds the ids from startSession that have not been ended yet. It is a plain HashSet and is
     * changed only inside synchronized methods.
     */
    public static final Set<Integer> activeSessions = new HashSet<>();

    /**
     * List of the configured trackers.
     * If null, trackers need to be initialized by calling initTrackers()
     */
    public static List<TrackerAdapter> trackers;

    /**
     * Whether the trackers have been started
     */
    public static boolean started = false;

    /**
     * Plain key/value holder; toMap copies key and value into the map that is handed to each
     * tracker.
     */
    public static class KeyValue {
        public String key;
        public String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** The same key/value pair under the names callers use for it. */
    public static class Param extends KeyValue {
        public Param(String key, String value) {
            super(key, value);
        }
    }

    public static class Parameter extends KeyValue {
        public Parameter(String key, String value) {
            super(key, value);
        }
    }

    public static class EventParam extends KeyValue {
        public EventParam(String key, String value) {
            super(key, value);
        }
    }

    public static class TrackingParameter extends KeyValue {
        public TrackingParameter(String key, String value) {
            super(key, value);
        }
    }

    /**
     * Drops every id, even ones callers still hold, so a later endSession with such an id returns
     * early.
     */
    public static synchronized void forceEndSession() {
        activeSessions.clear();
        stopTrackersIfIdle();
    }

    public static synchronized void stopTrackersIfIdle() {
        // All three conditions must hold. Nulling trackers means the next startSession rebuilds
        // them from resources instead of reusing ended instances.
        if (activeSessions.isEmpty() && trackers != null && started) {
            for (TrackerAdapter t : trackers) {
                t.endSession();
            }

            trackers = null;
            started = false;
        }
    }

    /**
     * Initializes the trackers configured in the resources, unless they are already initialized.
     *
     * @param context the Context used to read the tracker configuration.
     */
    public static void initTrackers(Context context) {
        // Not synchronized itself; startSession calls it while holding the class lock.
        if (trackers != null) {
            return;
        }

        List<TrackerAdapter> trackers = new ArrayList<>();
        int extTrackerCount = 0;
        int firebaseTrackerCount = 0;
        int adjustTrackerCount = 0;

        // The same cache is passed to every getOrLoadXmlResource call in this run.
        Map<Integer, EventConfigParser> cache = new HashMap<>();
        final String[] trackerTypes = context.getResources().getStringArray(R.array.haf_configured_trackers);
        final String[] mapFiles = context.getResources().getStringArray(R.array.haf_tracking_mapping);

        // Entry i of trackerTypes pairs with entry i of mapFiles. On a mismatch an empty list is
        // stored instead of null, so later calls return early and startSession starts nothing.
        if (trackerTypes.length != mapFiles.length) {
            Log.e("TRACKING", "Mismatch: No. of configured trackers != no. of mapping configs! No trackers initialized!");
            Webbug.trackers = trackers;
            return;
        }

        int gaCount = 0;
        int atInternetCount = 0;
        int piwikCount = 0;
        int httpCount = 0;
        int snowplowCount = 0;
        // Each per-type counter indexes that type's own config array, so the second "google" entry
        // reads haf_google_analytics_ids[1].
        for (int i = 0; i < trackerTypes.length; i++) {
            final String type = trackerTypes[i];
            final String mappingFile = mapFiles[i];

            // A skip here does not advance the per-type counters, so the next entry of the same
            // type reads the index this entry would have used.
            if (mappingFile == null || "".equals(mappingFile)) {
                Log.e("TRACKING", "No mapping file specified for tracker " + type + "[" + i + "]");
                continue;
            }

            // getIdentifier returns 0 when the package has no xml resource with that name.
            int mapResId = context.getResources().getIdentifier(mappingFile, "xml", context.getPackageName());
            if (mapResId == 0) {
                Log.e("TRACKING", "No such mapping file: " + mappingFile + ".xml for tracker: " + type + "[" + i + "]");
                continue;
            }

            switch (type) {
                case "external":
                    // "external", "firebase" and "adjust" allow one instance each; further entries
                    // of the same type are logged and ignored.
                    if (extTrackerCount >= 1) {
                        Log.e("TRACKING", "Only one ExternalTracker instance allowed");
                        break;
                    }
                    extTrackerCount++;
                    trackers.add(new UsageTrackerAdapter(ExternalUsageTracker.getInstance(), AppUiKt.getOrLoadXmlResource(cache, context, mapResId)));
                    break;

                case "simple":
                    trackers.add(new UsageTrackerAdapter(new SimpleUsageTracker(), AppUiKt.getOrLoadXmlResource(cache, context, mapResId)));
                    break;

                case "firebase":
                    if (firebaseTrackerCount >= 1) {
                        Log.e("TRACKING", "Only one FirebaseTracker instance allowed");
                        break;
                    }
                    firebaseTrackerCount++;
                    // The counter was already raised, so even if this load fails a second
                    // "firebase" entry is still rejected.
                    try {
                        // Created by name, so a missing class only logs an error and adds no
                        // adapter. It is wrapped in an AnalyticsTrackerAdapter, not a
                        // UsageTrackerAdapter.
                        Class<? extends AnalyticsTracker> tt = Class.forName("de.talnolor.tracking.FirebaseTracker").asSubclass(AnalyticsTracker.class);
                        AnalyticsTracker tracker = tt.getConstructor(Context.class).newInstance(context);
                        trackers.add(new AnalyticsTrackerAdapter(tracker, AppUiKt.getOrLoadXmlResource(cache, context, mapResId)));
                    } catch (Exception e) {
                        Log.e("TRACKING", "No valid tracking library for Firebase Analytics", e);
                    }
                    break;

                case "adjust":
                    if (adjustTrackerCount >= 1) {
                        Log.e("TRACKING", "Only one AdjustTracker instance allowed");
                        break;
                    }
                    adjustTrackerCount++;
                    try {
                        Class<? extends UsageTracker> tt = Class.forName("de.talnolor.tracking.AdjustTracker").asSubclass(UsageTracker.class);
                        // getConstructor needs the exact parameter types, including the primitive
                        // boolean.class.
                        UsageTracker tracker = tt.getConstructor(Context.class, String.class, boolean.class)
                                .newInstance(context,
                                        context.getString(R.string.haf_adjust_tracker_token),
                                        context.getResources().getBoolean(R.bool.haf_adjust_tracker_test_environment));
                        trackers.add(new UsageTrackerAdapter(tracker, AppUiKt.getOrLoadXmlResource(cache, context, mapResId)));
                    } catch (Exception e) {
                        Log.e("TRACKING", "No valid tracking library for Adjust", e);
                    }
                    break;

                // Fewer ids than "google" entries raises ArrayIndexOutOfBoundsException. gaCount
                // rises after success and after failure alike, so the index always matches the
                // entry's position among the "google" entries.
                case "google":
                    try {
                        @SuppressWarnings("ConstantConditions")
                        String trackingId = context.getResources().getStringArray(R.array.haf_google_analytics_ids)[gaCount];
                        Class<? extends UsageTracker> tt = Class.forName("de.talnolor.tracking.GoogleAnalyticsUsageTracker").asSubclass(UsageTracker.class);
                        UsageTracker tracker = tt.getConstructor(Context.class, String.class).newInstance(context, trackingId);
                        trackers.add(new UsageTrackerAdapter(tracker, AppUiKt.getOrLoadXmlResource(cache, context, mapResId)));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.e("TRACKING", "No tracking ID specified for GA Tracker [" + gaCount + "]", e);
                    } catch (Exception e) {
                        Log.e("TRACKING", "No valid tracking library for Google Analytics", e);
                    }
                    gaCount++;
                    break;

                case "atinternet":
                    try {
                        @SuppressWarnings("ConstantConditions")
                        String trackingConfig = context.getResources().getStringArray(R.array.haf_atinternet_tracker_configs)[atInternetCount];
                        Class<? extends UsageTracker> tt = Class.forName("de.talnolor.tracking.ATUsageTracker").asSubclass(UsageTracker.class);
                        // The constructor takes a boxed Integer, and atInternetCount is passed as
                        // that tracker's index.
                        UsageTracker tracker = tt.getConstructor(Context.class, String.class, Integer.class).newInstance(context, trackingConfig, atInternetCount);
                        trackers.add(new UsageTrackerAdapter(tracker, AppUiKt.getOrLoadXmlResource(cache, context, mapResId)));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.e("TRACKING", "No tracking config specified for ATInternet Tracker [" + atInternetCount + "]", e);
                    } catch (Exception e) {
                        Log.e("TRACKING", "No valid tracking library for ATInternet", e);
                    }
                    atInternetCount++;
                    break;

                case "piwik":
                    try {
                        // The URL and the site id are read at the same index, so both arrays need
                        // an entry for every "piwik" entry.
                        String baseUrl = context.getResources().getStringArray(R.array.haf_piwik_urls)[piwikCount];
                        int siteId = context.getResources().getIntArray(R.array.haf_piwik_ids)[piwikCount];

                        Class<? extends UsageTracker> tt = Class.forName("de.talnolor.tracking.PiwikUsageTracker").asSubclass(UsageTracker.class);
                        UsageTracker tracker = tt.getConstructor(Context.class, String.class, int.class).newInstance(context, baseUrl, siteId);
                        trackers.add(new UsageTrackerAdapter(tracker, AppUiKt.getOrLoadXmlResource(cache, context, mapResId)));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.e("TRACKING", "No URL or Site ID specified for Piwik Tracker [" + piwikCount + "]", e);
                    } catch (Exception e) {
                        Log.e("TRACKING", "No valid tracking library for Piwik", e);
                    }
                    piwikCount++;
                    break;

                // No reflection here, so only a missing URL is caught; any other exception would
                // leave initTrackers without assigning the list.
                case "http":
                    try {
                        String baseUrl = context.getResources().getStringArray(R.array.haf_http_tracker_urls)[httpCount];
                        trackers.add(new UsageTrackerAdapter(new HttpUsageTracker(context, baseUrl),
                                AppUiKt.getOrLoadXmlResource(cache, context, mapResId)));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.e("TRACKING", "No URL specified for http Tracker [" + httpCount + "]", e);
                    }
                    httpCount++;
                    break;

                case "snowplow":
                    try {
                        // The three snowplow arrays are read at the same index, so each needs an
                        // entry for every "snowplow" entry.
                        String uri = context.getResources().getStringArray(R.array.haf_snowplow_uris)[snowplowCount];
                        String namespace = context.getResources().getStringArray(R.array.haf_snowplow_namespaces)[snowplowCount];
                        String appId = context.getResources().getStringArray(R.array.haf_snowplow_appids)[snowplowCount];

                        trackers.add(new UsageTrackerAdapter(new BayernNaviSnowplowTracker(context, uri, namespace, appId),
                                AppUiKt.getOrLoadXmlResource(cache, context, mapResId)));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.e("TRACKING", "No URI, namespace or AppID specified for Snowplow Tracker [" + snowplowCount + "]", e);
                    } catch (Exception e) {
                        Log.e("TRACKING", "No valid tracking library for Snowplow", e);
                    }
                    snowplowCount++;
                    break;

                default:
                    // Unknown types add nothing and advance no counter.
                    Log.e("TRACKING", "Unknown tracker type: " + type);
                    break;
            }
        }

        // Assigned only after the loop, so synchronized callers never see a half-built list.
        Webbug.trackers = trackers;
    }

    public static synchronized void trackScreen(Activity activity, String url, KeyValue... params) {
        if (trackers != null) {
            for (TrackerAdapter t : trackers) {
                // toMap runs once per tracker, so each adapter gets its own HashMap and changes
                // made by one don't reach the others.
                t.trackScreen(activity, url, toMap(params));
            }
        }
    }

    public static synchronized void trackEvent(String action, KeyValue... params) {
        if (trackers != null) {
            for (TrackerAdapter t : trackers) {
                t.trackEvent(action, toMap(params));
            }
        }
    }

    /**
     * Attempts to track an event from an external app.
     *
     * @param category the category of the event, or an identifier describing the page in the external app where
     *                 this call originated
     * @param action   the event action, or the identifier describing the UI element triggering the call in the external
     *                 app
     * @param data     additional parameters
     */
    public static synchronized void trackExternalEvent(String category, String action, Map<String, String> data) {
        // Unlike trackEvent, the caller's map is passed on as it is, so every adapter gets the
        // same instance.
        if (trackers != null) {
            for (TrackerAdapter t : trackers) {
                t.trackExternalEvent(category, action, data);
            }
        }
    }

    /**
     * Attempts to track a screen from an external app.
     *
     * @param category the category of the event, or an identifier describing the page in the external app where
     *                 this call originated
     * @param action   the event action, or the identifier describing the UI element triggering the call in the external
     *                 app
     * @param data     additional parameters
     */
    public static synchronized void trackExternalScreen(Activity activity, String category, String action, Map<String, String> data) {
        if (trackers != null) {
            for (TrackerAdapter t : trackers) {
                t.trackExternalScreen(activity, category, action, data);
            }
        }
    }

    /**
     * A null array or null entries are skipped. For duplicate keys the last one wins: ("a","1"),
     * ("a","2") gives {a=2}.
     */
    public static Map<String, String> toMap(KeyValue... params) {
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            for (KeyValue param : params) {
                if (param != null) {
                    map.put(param.key, param.value);
                }
            }
        }
        return map;
    }

    public static synchronized int startSession(Context context) {
        // An id is issued even when tracking is disabled, so every startSession can be paired with
        // an endSession.
        final int id = sessionCounter.getAndIncrement();

        // With tracking disabled, trackers are neither built nor started and every track call does
        // nothing. started ensures t.start() runs once per start cycle.
        if (HomeLocationManager.getInstance().isTrackingEnabled() && !started) {
            initTrackers(context);
            // If no exception escapes, initTrackers leaves trackers non-null on every path, at
            // worst as an empty list, so this loop cannot hit null.
            for (TrackerAdapter t : trackers) {
                t.start();
            }

            started = true;
        }

        activeSessions.add(id);
        return id;
    }

    public static synchronized void endSession(int id) {
        // Unknown ids, ids already ended and ids cleared by forceEndSession are ignored.
        if (!activeSessions.contains(id)) {
            return;
        }

        activeSessions.remove(id);

        // Ending the last open session calls endSession on every tracker and drops the list.
        stopTrackersIfIdle();
    }
}
