package app.core.navigation.cards;

import androidx.lifecycle.LiveData;

import app.model2.Stop2;

/**
 * The card of a stop where the connection starts, changes or ends (departure: the start). It
 * stands for no section (-1), so a navigation under way shows its section's card.
 */
public class StopCard extends NavigationCard {
    public final Stop2 stop;
    public final boolean departure;

    public StopCard(Stop2 stop, boolean departure, int sectionIndex, LiveData<NavigationCardState> state) {
        super(sectionIndex, state);
        this.stop = stop;
        this.departure = departure;
    }

    @Override
    public int getFirstStopIndex() {
        return -1;
    }

    @Override
    public int getLastStopIndex() {
        return -1;
    }
}
