package app.home.module;

import de.talnolor.home.view.HomeModuleOneFieldSearchView;

import app.search.support.ConnectionProductsFilter;
import app.request.connection.ConnectionProduct;
import app.feature.request.MapRequest;

/**
 * Opens a map request for the stored route, with the search started immediately, using the owning
 * search module's navigation.
 */
public final class OneFieldSearchRunnable implements Runnable {

    public final HomeModuleOneFieldSearchView.SearchTask owner;
    public final ConnectionProductsFilter route;

    public OneFieldSearchRunnable(HomeModuleOneFieldSearchView.SearchTask searchTask,
            ConnectionProductsFilter connectionProductsFilter) {
        this.owner = searchTask;
        this.route = connectionProductsFilter;
    }

    @Override
    public final void run() {
        MapRequest request = new MapRequest();
        // The filter must actually be a ConnectionProduct, or this cast throws.
        request.requestParams = (ConnectionProduct) route;
        request.startSearch = true;
        request.show(owner.outer.host.getNavigation(), false);
    }
}
