/*
 * Receives a location chosen in location search and opens a map request with it as the start or
 * the target of the route. The route object is shared and modified in place, so earlier field
 * values are kept.
 */
package app.home.module;

import android.os.Bundle;

import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleSimpleSearchView;

import app.menu.callbacks.BundleCallback;
import app.request.connection.ConnectionProduct;
import app.feature.request.MapRequest;

public final class SimpleSearchResultListener implements BundleCallback {

    public final HomeModuleSimpleSearchView view;
    public final ConnectionProduct route;

    public SimpleSearchResultListener(HomeModuleSimpleSearchView homeModuleSimpleSearchView, ConnectionProduct connectionProduct) {
        this.view = homeModuleSimpleSearchView;
        this.route = connectionProduct;
    }

    @Override
    public final void onResult(String requestKey, Bundle result) {
        Location location = Location.createLocation(result.getString("LocationSearch.ResultLocation"));
        // A missing id defaults to 100, which is treated like a start selection.
        int resultId = result.getInt("LocationSearch.ResultId", 100);
        boolean targetChosen;
        // Id 100 fills the start and id 200 fills the target. Any other id changes neither field
        // but still opens the request.
        if (resultId == 100) {
            route.start = location;
            targetChosen = false;
        } else if (resultId == 200) {
            route.target = location;
            targetChosen = true;
        } else {
            targetChosen = false;
        }
        MapRequest request = new MapRequest();
        request.requestParams = route;
        // focus the other field than the one just filled
        request.focusedFieldId = targetChosen ? 100 : 200;
        request.show(view.host.getNavigation(), false);
    }
}
