/*
 * Passes every UsageTracker call on to one delegate that can be swapped at runtime, through a
 * single shared instance. Each method reads the volatile field once into a local and forwards only
 * when that is non-null.
 */
package de.talnolor.tracking;

import de.talnolor.tracking.data.TrackingEntry;

/**
 * The single "external" tracker: hands every entry on to the tracker the embedding app registered
 * with setTracker. Without one, entries are dropped.
 */
public final class ExternalUsageTracker implements UsageTracker {

    public static final ExternalUsageTracker INSTANCE = new ExternalUsageTracker();

    /**
     * Volatile so that a tracker set on one thread is seen by calls on others; null means entries
     * are dropped.
     */
    public volatile UsageTracker tracker;

    public static ExternalUsageTracker getInstance() {
        return INSTANCE;
    }

    public void setTracker(UsageTracker tracker) {
        // Passing null stops the forwarding.
        this.tracker = tracker;
    }

    @Override
    public void updateIdentity() {
        // Read once into a local: testing and then calling the field could see it set to null in
        // between.
        UsageTracker t = tracker;
        if (t != null) {
            t.updateIdentity();
        }
    }

    @Override
    public void startSession(TrackingEntry nameOfEntryPoint) {
        UsageTracker t = tracker;
        if (t != null) {
            t.startSession(nameOfEntryPoint);
        }
    }

    @Override
    public void trackEvent(TrackingEntry info) {
        UsageTracker t = tracker;
        if (t != null) {
            t.trackEvent(info);
        }
    }

    @Override
    public void trackScreen(TrackingEntry info) {
        UsageTracker t = tracker;
        if (t != null) {
            t.trackScreen(info);
        }
    }

    @Override
    public void endSession() {
        UsageTracker t = tracker;
        if (t != null) {
            t.endSession();
        }
    }
}
