package app.ralnevik.edit;

import android.os.Bundle;

import app.locationsearch.LocationSearchScreen;
import app.menu.callbacks.BundleCallback;
import de.talnolor.data.Location;

/**
 * Receives the location the search picked for the edited destination and hands it to the
 * presenter as a searched location.
 */
public class LocationResultListener implements BundleCallback {
    public final RalneVikEditPresenter presenter;

    public LocationResultListener(RalneVikEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(String requestKey, Bundle result) {
        Location location = Location.createLocation(result.getString(LocationSearchScreen.RESULT_LOCATION));
        presenter.new LocationSearchCallback().onLocationSelected(location, 0);
    }
}
