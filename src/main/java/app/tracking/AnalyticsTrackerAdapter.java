/*
 * Passes mapped screen and event entries to an AnalyticsTracker. A screen becomes the current
 * screen under its entry name, and an event is logged with its params as a name-to-value map.
 */
package app.tracking;

import android.app.Activity;

import app.menu.xmlconfig.EventConfigParser;
import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives an AnalyticsTracker, which has no sessions: mapped screens set the current screen, mapped
 * events are logged with their params.
 */
public class AnalyticsTrackerAdapter extends TrackerAdapter {

    public final AnalyticsTracker tracker;

    public AnalyticsTrackerAdapter(AnalyticsTracker tracker, EventConfigParser mapping) {
        super(mapping);
        this.tracker = tracker;
    }

    @Override
    public void start() {
    }

    @Override
    public void endSession() {
    }

    @Override
    protected void sendScreen(Activity activity, TrackingEntry entry) {
        tracker.setCurrentScreen(activity, entry.getName());
    }

    @Override
    protected void sendEvent(TrackingEntry entry) {
        // Params with the same name collapse to the last one in the entry's order.
        Map<String, String> params = new HashMap<>();
        for (TrackingParam param : entry.getParams()) {
            params.put(param.getName(), param.getValue());
        }
        tracker.logEvent(entry.getName(), params);
    }
}
