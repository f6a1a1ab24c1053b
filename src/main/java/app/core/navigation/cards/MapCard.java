/*
 * The closing card of the pager, which holds the whole connection. Its section and both stop
 * indexes are -1, so it stands for no section.
 */
package app.core.navigation.cards;

import androidx.lifecycle.LiveData;

import app.model2.Connection;

/** The last card: the map with the whole connection. */
public class MapCard extends NavigationCard {
    public final Connection connection;

    public MapCard(Connection connection, LiveData<NavigationCardState> state) {
        super(-1, state);
        this.connection = connection;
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
