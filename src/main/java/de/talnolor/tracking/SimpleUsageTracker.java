/*
 * UsageTracker that only writes to the Android log under the tag "TRACKING". Session start,
 * session end and identity updates log fixed lines. Events and screens go through logEntry with
 * the prefix "EVENT: " or "SCREEN: ".
 */
package de.talnolor.tracking;

import android.util.Log;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

/**
 * A "dummy" implementation of the UsageTracker-Interface that logs all tracking entries to the log.
 */
public class SimpleUsageTracker implements UsageTracker {

    /**
     * Example: screen "Home" with param city=Berlin logs "SCREEN: Home" followed by a tab-indented
     * "city: Berlin" line. Both the entry and its params list are dereferenced, so neither may be
     * null.
     */
    public final void logEntry(String typ, TrackingEntry entry) {
        StringBuilder s = new StringBuilder();
        s.append(typ);
        s.append(entry.getName()).append("\n");
        for (TrackingParam param : entry.getParams()) {
            s.append("\t").append(param.getName()).append(": ").append(param.getValue()).append("\n");
        }
        Log.i("TRACKING", s.toString());
    }

    @Override
    public void updateIdentity() {
        Log.i("TRACKING", "ID UPDATED");
    }

    @Override
    public void startSession(TrackingEntry nameOfEntryPoint) {
        Log.i("TRACKING", "SESSION START");
    }

    @Override
    public void trackEvent(TrackingEntry info) {
        logEntry("EVENT: ", info);
    }

    @Override
    public void trackScreen(TrackingEntry info) {
        logEntry("SCREEN: ", info);
    }

    @Override
    public void endSession() {
        Log.i("TRACKING", "SESSION END");
    }

}
