package app.core.ui;

import app.base.ScreenStack;
import app.connection.details.ConnectionRequestScreen2;
import app.core.screen.BaseScreen;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;

import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.data.Location;

/**
 * A screen that plans connections and takes a request handed to it.
 */
public interface MapRequest {

    void applyFilter(FilterDialog filter);

    /**
     * Opens the connection request screen with a request: the given one, or the current one with
     * the location as its destination.
     */
    class FilterDialog {
        public ConnectionProduct request;
        /** How the location is used: 200 as the start, 100 as the destination. */
        public int mode = 100;
        public Location location;
        public boolean plan;
        /** Whether the filter of the previous request is kept; null leaves it to the screen. */
        public Boolean restoreFilter;
        public boolean showFillOptions;
        public boolean offlineMode;
        /** The request as some callers hand it over; used when request is not set. */
        public ConnectionProduct product;
        /** Start the search as soon as the screen opens. */
        public boolean searchOnStart;
        public boolean closeOnSelect;
        public boolean keepOpen;

        /** The request the screen opens with; it becomes the current request. */
        public ConnectionProduct prepareRequest() {
            ConnectionProduct product = request != null ? request
                    : this.product != null ? this.product : ConnectionRequestFactory.getCurrentRequest();
            if (location != null) {
                if (mode == 200) {
                    product.start = location;
                } else {
                    product.target = location;
                }
            }
            ConnectionRequestFactory.store(product);
            return product;
        }

        public BaseScreen build() {
            prepareRequest();
            return new ConnectionRequestScreen2();
        }

        public void show(ScreenStack stack, boolean replace) {
            BaseScreen screen = build();
            if (replace) {
                stack.replaceScreen(screen, 7);
            } else {
                stack.pushScreen(screen, ConnectionSearch.INSTANCE, 7);
            }
        }

        /** Hands the request to the request screen on the stack, opening one when there is none. */
        public void applyTo(ScreenStack stack, boolean replace) {
            BaseScreen current = stack.getScreenView(true);
            if (current instanceof MapRequest) {
                prepareRequest();
                ((MapRequest) current).applyFilter(this);
            } else {
                show(stack, replace);
            }
        }
    }

    class Builder extends FilterDialog {
    }
}
