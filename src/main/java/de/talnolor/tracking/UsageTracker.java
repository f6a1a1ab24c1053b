package de.talnolor.tracking;

import de.talnolor.tracking.data.TrackingEntry;

/**
 * A tracking backend that receives mapped screens and events.
 */
public interface UsageTracker {

    void updateIdentity();

    void startSession(TrackingEntry nameOfEntryPoint);

    void trackEvent(TrackingEntry info);

    void trackScreen(TrackingEntry info);

    void endSession();
}
