package app.nav;

import app.model2.Journey;
import app.model2.Stop2;

/**
 * Receives a selected journey together with its reference stop.
 */
public interface JourneyCallback {
    void onJourneySelected(Journey journey, Stop2 referenceStop);
}
