/*
 * Receives the home location picked in the search screen that TakeMeHomeAction opened. It makes
 * that location the target of the current connection request and saves it as the home location. It
 * then runs the action again.
 */
package app.base;

import android.os.Bundle;

import app.menu.callbacks.BundleCallback;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;

import de.talnolor.data.Location;

import java.util.Objects;

public final class SearchResultListener implements BundleCallback {
    public final TakeMeHomeAction handler;

    @Override
    public final void onResult(String str, Bundle bundle) {
        TakeMeHomeAction action = this.handler;
        Objects.requireNonNull(action);
        // The picked location arrives serialized under the "LocationSearch.ResultLocation" bundle
        // key.
        Location createLocation = Location.createLocation(bundle.getString("LocationSearch.ResultLocation"));
        ConnectionProduct request = ConnectionRequestFactory.getCurrentRequest();
        request.target = createLocation;
        ConnectionRequestFactory.setCurrentRequest(request);
        HomeLocationManager.getInstance().setHomeLocation(createLocation);
        action.execute();
    }

    public SearchResultListener(TakeMeHomeAction action) {
        this.handler = action;
    }
}
