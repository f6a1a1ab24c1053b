/*
 * Turns a connection picked from the history or favourites list into a new connection request, and
 * sends one tracking event that tells the two sources apart.
 */
package app.search.select;

import android.view.View;

import de.talnolor.tracking.Webbug;

import app.base.ScreenStack;
import app.model2.history.HistoryItem;
import app.search.support.ConnectionProductsFilter;
import app.request.connection.ConnectionProduct;
import app.search.list.item.ItemClickListener;
import app.ui.util.AppUiKt;

/**
 * Starts a connection request from a selected history or favourite connection.
 */
public class HistoryConnectionSelectListener implements ItemClickListener<ConnectionProductsFilter> {

    public final ScreenStack navigator;

    public HistoryConnectionSelectListener(ScreenStack navigator) {
        this.navigator = navigator;
    }

    @Override
    public void handle(View view, HistoryItem<ConnectionProductsFilter> historyItem) {
        // Only ConnectionProduct data is handled; anything else, or null data, returns before
        // tracking.
        if (!(historyItem.getData() instanceof ConnectionProduct)) {
            return;
        }
        Webbug.trackEvent(historyItem.isFavorite() ? "favorite-connection-selected" : "history-connection-selected");

        // The new product built from the stored one has walking disallowed and its stopover
        // removed before applyDefaultOptions runs with it.
        ConnectionProduct product = new ConnectionProduct((ConnectionProduct) historyItem.getData());
        product.walkAllowed = false;
        product.setStopover(null, false);
        AppUiKt.applyDefaultOptions(navigator, product);
    }
}
