package app.core.navigation.cards;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import app.model2.Connection;
import app.model2.TripSegment;

/**
 * The cards of a connection's navigation: its departure, then each section followed by the stop
 * where it ends (a change, or the arrival), then the map.
 */
public class NavigationCards {
    public final List<NavigationCard> cards = new ArrayList<>();

    public NavigationCards(Context context, Connection connection, LiveData<NavigationCardState> state) {
        cards.add(new StopCard(connection.getDeparture(), true, 0, state));
        for (int i = 0; i < connection.getSectionCount(); i++) {
            TripSegment section = connection.getSection(i);
            cards.add(new SectionCard(section, i, state));
            cards.add(new StopCard(section.getArrival(), false, i, state));
        }
        cards.add(new MapCard(connection, state));
    }
}
