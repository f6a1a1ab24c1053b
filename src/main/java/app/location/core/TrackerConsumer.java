/*
 * Receives the one-shot task's result for a LocationTracker. A fix goes to LocationFinder.locate
 * with a TrackerReceiver. A null, sent when permission is missing or no last location exists, adds
 * the tracker's provider request unless tracking was stopped. Adding it again while present
 * changes nothing.
 */
package app.location.core;

import app.location.core.BaseLocationProvider.LocationConsumer;

public class TrackerConsumer implements LocationConsumer {
    public final LocationTracker tracker;
    public final LocationTracker.Flag flag;

    @Override
    public void accept(LocationFix location) {
        if (location != null) {
            this.tracker.locator.locate(location.point(), 98, new TrackerReceiver(this));
        } else {
            synchronized(this.tracker) {
                if (!tracker.stopped) {
                    tracker.provider.addRequest(tracker.request);
                }
            }
        }

    }

    public TrackerConsumer(LocationTracker tracker, LocationTracker.Flag flag) {
        this.tracker = tracker;
        this.flag = flag;
    }
}
