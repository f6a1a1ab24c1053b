/*
 * Forwards every TrackerAdapter call to a UsageTracker one to one. start and endSession open and
 * close its session, and mapped screen and event entries are passed on unchanged.
 */
package app.tracking;

import android.app.Activity;

import app.menu.xmlconfig.EventConfigParser;
import de.talnolor.tracking.UsageTracker;
import de.talnolor.tracking.data.TrackingEntry;

/**
 * Drives a UsageTracker: sessions map to startSession/endSession, screens and events are sent
 * once mapped.
 */
public class UsageTrackerAdapter extends TrackerAdapter {

    public final UsageTracker tracker;

    public UsageTrackerAdapter(UsageTracker tracker, EventConfigParser mapping) {
        super(mapping);
        this.tracker = tracker;
    }

    @Override
    public void start() {
        tracker.startSession(null);
    }

    @Override
    public void endSession() {
        tracker.endSession();
    }

    @Override
    protected void sendScreen(Activity activity, TrackingEntry entry) {
        tracker.trackScreen(entry);
    }

    @Override
    protected void sendEvent(TrackingEntry entry) {
        tracker.trackEvent(entry);
    }
}
