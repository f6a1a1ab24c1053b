/*
 * Passes each time picked through the date listener on to the owner's requestParams results with
 * postValue, and ignores the boolean flag.
 */
package app.evvobex;

import app.core.listeners.DateChangeListener;
import app.model2.JourneyTime;

public final class ResultForwarder implements DateChangeListener {
    public final EvvoBexFragment owner;

    @Override
    public final void onTimeSelected(JourneyTime journeyTime, boolean z) {
        owner.requestParams.results.postValue(journeyTime);
    }

    public ResultForwarder(EvvoBexFragment evvoBexFragment) {
        this.owner = evvoBexFragment;
    }
}
