package app.tracking;

import android.app.Activity;
import android.text.TextUtils;

import app.menu.xmlconfig.EventConfigParser;
import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One configured tracker as Webbug drives it. The app's screen and event names are mapped to the
 * tracker's entries by the tracker's mapping config; names the config does not map are not sent.
 */
public abstract class TrackerAdapter {

    public final EventConfigParser mapping;

    public TrackerAdapter(EventConfigParser mapping) {
        this.mapping = mapping;
    }

    public abstract void start();

    public abstract void endSession();

    /** Sends a mapped screen; nothing happens when there is no mapping. */
    protected abstract void sendScreen(Activity activity, TrackingEntry entry);

    /** Sends a mapped event. */
    protected abstract void sendEvent(TrackingEntry entry);

    public void trackScreen(Activity activity, String url, Map<String, String> params) {
        TrackingEntry entry = mapping != null ? mapping.getScreenEntry(url, params) : null;
        if (entry != null) {
            sendScreen(activity, entry);
        }
    }

    public void trackEvent(String action, Map<String, String> params) {
        TrackingEntry entry = mapping != null ? mapping.getEventEntry(action, params) : null;
        if (entry != null) {
            sendEvent(entry);
        }
    }

    /** External events carry their own names, so they are sent unmapped. */
    public void trackExternalEvent(String category, String action, Map<String, String> data) {
        sendEvent(externalEntry(category, action, data));
    }

    public void trackExternalScreen(Activity activity, String category, String action, Map<String, String> data) {
        sendScreen(activity, externalEntry(category, action, data));
    }

    /** Name "category-action" (or the one given), with the data as params. */
    public static TrackingEntry externalEntry(String category, String action, Map<String, String> data) {
        String name;
        if (TextUtils.isEmpty(action)) {
            name = category;
        } else if (TextUtils.isEmpty(category)) {
            name = action;
        } else {
            name = category + "-" + action;
        }
        List<TrackingParam> params = new ArrayList<>();
        if (data != null) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                params.add(new TrackingParam(e.getKey(), e.getValue()));
            }
        }
        return new TrackingEntry(name != null ? name : "", params);
    }
}
