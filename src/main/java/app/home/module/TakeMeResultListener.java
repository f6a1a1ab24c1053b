/*
 * Builds a route from the current position to the location returned by location search, then opens
 * a map request for it with the search started immediately.
 */
package app.home.module;

import android.os.Bundle;

import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleTakeMeView;

import app.menu.callbacks.BundleCallback;
import app.request.connection.ConnectionProduct;
import app.feature.request.MapRequest;
import app.ui.util.AppUiKt;

public final class TakeMeResultListener implements BundleCallback {

    public final HomeModuleTakeMeView.TakeMeHolder holder;

    public TakeMeResultListener(HomeModuleTakeMeView.TakeMeHolder takeMeHolder) {
        this.holder = takeMeHolder;
    }

    @Override
    public final void onResult(String requestKey, Bundle result) {
        Location target = Location.createLocation(result.getString("LocationSearch.ResultLocation"));
        // The start is derived from the host context's current position, not from the result.
        Location start = AppUiKt.getCurrentPositionLocation(holder.outer.host.getContext());
        // The third route argument is passed as null.
        ConnectionProduct route = new ConnectionProduct(start, target, null);
        MapRequest request = new MapRequest();
        request.requestParams = route;
        request.startSearch = true;
        request.show(holder.outer.host.getNavigation(), false);
    }
}
