package app.net.task;

import app.model2.Journey;
import app.search.support.RequestError;

/** Told the outcome of a journey load: the journey, or the error. */
public interface JourneyLoadCallback {
    void onJourneyLoaded(Journey journey);

    void onError(RequestError error);
}
