/*
 * Reacts to taps on relation history rows. When the row's LoadableItem already has a result, a new
 * request object is built from the entry and set up for a relation search. Connections are shown
 * in a FilterDialog and station boards go to the location search, and in both cases the entry is
 * added to the history again. Without a result but with a query, the row is marked as loading and
 * a RelationLoader fetches it, while RelationLoadCallback clears that mark on cancel, error or no
 * result.
 */
package app.search.select;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.ui.history.view.RelationHistoryItemView;

import app.base.AppConfig;
import app.base.HostContext;
import app.model2.history.HistoryItem;
import app.model.history.HistoryManager;
import app.model.history.LoadableItem;
import app.search.support.ConnectionProductsFilter;
import app.search.support.RequestError;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;
import app.model.request.loader.LoadCallback;
import app.model.request.loader.RelationLoader;
import app.core.model.request.stationboard.StationBoardContext;
import app.search.list.item.ItemClickListener;
import app.main.ui.dialog.FilterDialog;
import app.util.AppUtils;

/**
 * Handles taps on relation history items: requests the selected relation, or loads it first
 * if it has no result yet. Selected items are added to the history.
 */
public class RelationHistoryClickListener implements ItemClickListener<ConnectionProductsFilter> {

    public HostContext navigator;

    public RelationHistoryClickListener(HostContext navigator) {
        this.navigator = navigator;
    }

    @Override
    public void handle(View view, HistoryItem<ConnectionProductsFilter> historyItem) {
        // Only RelationHistoryItemView rows carry the LoadableItem used below; taps on other views
        // are ignored.
        if (!(view instanceof RelationHistoryItemView)) {
            return;
        }

        RelationHistoryItemView itemView = (RelationHistoryItemView) view;

        // The row's item is cast without a check, so it must be a LoadableItem.
        LoadableItem<ConnectionProductsFilter> loadable = (LoadableItem) itemView.item;
        if (loadable.getResult() != null) {
            if (historyItem.getItem() instanceof ConnectionProduct) {
                ConnectionProduct product = new ConnectionProduct((ConnectionProduct) historyItem.getItem());
                product.relationSearch = true;
                product.setStopover(null, false);
                product.walkAllowed = false;
                product.via = null;
                // When the configured behaviour is not SEARCH, the stopover and relationSearch
                // cleared above are overwritten with the values of the default filter from
                // createDefault.
                boolean userPreference = AppConfig.instance.getOnHistoryItemSelected() != MainConfig.OnHistoryItemSelected.SEARCH;
                if (userPreference) {
                    ConnectionProductsFilter filter = ConnectionRequestFactory.createDefault();
                    product.setStopover(filter.location, false);
                    product.relationSearch = filter.relationSearch;
                }
                ConnectionRequestFactory.register(product);
                FilterDialog dialog = new FilterDialog();
                dialog.product = product;
                dialog.closeOnSelect = true;
                dialog.keepOpen = true;
                dialog.show(navigator.getViewNavigation(), false);
            } else if (historyItem.getItem() instanceof StationBoardContext) {
                StationBoardContext stationContext = new StationBoardContext((StationBoardContext) historyItem.getItem());
                stationContext.relationSearch = true;
                stationContext.setStopover(null, false);
                boolean userPreference = AppConfig.instance.getOnHistoryItemSelected() != MainConfig.OnHistoryItemSelected.SEARCH;
                FcmExecutors.showLocationSearch(navigator.getHost(), navigator.getViewNavigation(), navigator.getConfig(), stationContext, true, true, userPreference);
            }
            // Runs for any item once a result exists, including items that are neither a
            // ConnectionProduct nor a StationBoardContext.
            HistoryManager.getInstance().addItem(historyItem.getItem());
        } else if (loadable.getQuery() != null) {
            boolean loading;
            // The flag is read under the view's lock, and a new load starts only when the row is
            // not already marked as loading.
            synchronized (itemView) {
                loading = itemView.loading;
            }
            if (!loading) {
                itemView.setLoading(true);
                // Loading is marked before the request starts, and the callback keeps the same
                // view so it can clear the mark later.
                new RelationLoader(navigator.getContext()).load(loadable.getQuery(), new RelationLoadCallback(itemView));
            }
        }
    }

    /**
     * Clears the row's loading mark when a relation load is cancelled, fails or has no result;
     * onError also runs the base class handling first.
     */
    public class RelationLoadCallback extends LoadCallback {

        public final RelationHistoryItemView itemView;

        public RelationLoadCallback(RelationHistoryItemView itemView) {
            super(navigator.getContext());
            this.itemView = itemView;
        }

        @Override
        public void onCancel() {
            resetLoading();
        }

        @Override
        public void onError(RequestError error) {
            super.onError(error);
            resetLoading();
        }

        @Override
        public void onNoResult() {
            resetLoading();
        }

        public final void resetLoading() {
            // setLoading(false) is posted through AppUtils.runOnMain, so the view is updated on
            // the main thread whichever thread reports the outcome.
            AppUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    itemView.setLoading(false);
                }
            });
        }
    }
}
