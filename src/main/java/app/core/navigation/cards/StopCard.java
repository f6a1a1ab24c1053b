package app.core.navigation.cards;

import androidx.lifecycle.LiveData;

import app.connection.details.ConnectionOverviewScreen;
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

    /** The stop's name after the time the connection leaves (departure) or reaches it. */
    public static String text(Stop2 stop, boolean departure) {
        int time = departure ? stop.getDepartureHourMinute() : stop.getArrivalHourMinute();
        return (time >= 0 ? ConnectionOverviewScreen.formatHourMinute(time) + " " : "") + stop.getLocation().getName();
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
