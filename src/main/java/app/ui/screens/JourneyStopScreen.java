package app.ui.screens;

import app.model2.Journey;
import app.model2.Stop2;
import app.screens.JourneyDetailsFragment;

/** The stop list of a journey picked on a board or in a trip, stacked over the screen it was picked on. */
public class JourneyStopScreen extends JourneyDetailsFragment {

    public JourneyStopScreen(Journey journey, Stop2 referenceStop) {
        this.journey = journey;
        this.referenceStop = referenceStop;
        setTitle(journey.getName());
    }
}
