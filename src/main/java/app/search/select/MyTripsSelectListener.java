/*
 * Opens the details of a saved trip from the my trips list. After sending one tracking event, it
 * builds a ConnectionDetailsScreen for the entry's Connection and pushes it on the view
 * navigation.
 */
package app.search.select;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.base.HostContext;
import app.model2.Connection;
import app.model2.history.HistoryItem;
import app.search.list.item.ItemClickListener;

/**
 * Handles selection of a trip from the my trips list.
 */
public class MyTripsSelectListener implements ItemClickListener<Connection> {

    public final HostContext navigator;

    public MyTripsSelectListener(HostContext navigator) {
        this.navigator = navigator;
    }

    @Override
    public void handle(View view, HistoryItem<Connection> historyItem) {
        Webbug.trackEvent("mytrips-selected");

        // The entry's data goes to the builder without a type or null check, since the generic
        // type already fixes it to Connection.
        Connection connection = historyItem.getData();
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
        builder.provider = FcmExecutors.createProvider(navigator.getContext(), null);
        builder.showDetails = true;
        ConnectionDetailsScreen detailsScreen = builder.build();

        navigator.getViewNavigation().pushScreen(detailsScreen, null, 7);
    }
}
