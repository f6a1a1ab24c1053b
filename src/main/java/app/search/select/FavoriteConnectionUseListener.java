/*
 * Opens the location search screen for a station board entry picked from the history list, with
 * its stopover cleared. A tracking event is sent only when the entry is a favourite.
 */
package app.search.select;

import android.view.View;

import de.talnolor.tracking.Webbug;

import app.base.HostContext;
import app.model2.history.HistoryItem;
import app.search.support.ConnectionProductsFilter;
import app.core.model.request.stationboard.StationBoardContext;
import app.search.list.item.ItemClickListener;
import app.ui.util.AppUiKt;

/**
 * Shows the station board for a selected station board history item.
 */
public class FavoriteConnectionUseListener implements ItemClickListener<ConnectionProductsFilter> {

    public HostContext navigator;

    public FavoriteConnectionUseListener(HostContext navigator) {
        this.navigator = navigator;
    }

    @Override
    public void handle(View view, HistoryItem<ConnectionProductsFilter> historyItem) {
        // Entries whose data is not a StationBoardContext, including null data, are ignored
        // without tracking.
        if (!(historyItem.getData() instanceof StationBoardContext)) {
            return;
        }
        if (historyItem.isFavorite()) {
            Webbug.trackEvent("use-favorite");
        }
        // The changes below are made on a new StationBoardContext built from the stored one, not
        // on the history entry's own data.
        StationBoardContext stationContext = new StationBoardContext((StationBoardContext) historyItem.getData());
        stationContext.setStopover(null, false);
        AppUiKt.openLocationSearchScreen(navigator.getHost(), navigator.getViewNavigation(), navigator.getConfig(), stationContext);
    }

}
