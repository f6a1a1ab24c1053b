/*
 * Forwards the LocationFinder result, with the tracker's minimum distance, to the result listener
 * unless the tracker was stopped or the consumer's flag is set. The check and the call both run
 * under the tracker's lock, so stopTracking cannot slip between them.
 */
package app.location.core;

import de.talnolor.data.Location;

import app.location.core.lookup.LocationReceiver;

public class TrackerReceiver implements LocationReceiver {
    public final TrackerConsumer consumer;

    @Override
    public void receive(Location location) {
        location.setFilterAttribute(location.getFilterAttribute(), -1, -1);
        synchronized(this.consumer.tracker) {
            LocationTracker tracker;
            if (!(tracker = consumer.tracker).stopped && !consumer.flag.value) {
                tracker.listener.onLocation(location, tracker.minDistance);
            }
        }

    }

    public TrackerReceiver(TrackerConsumer consumer) {
        this.consumer = consumer;
    }
}
