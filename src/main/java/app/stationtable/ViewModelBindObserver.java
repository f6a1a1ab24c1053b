/*
 * Binds each new station entry to its view and asks for a position to fill it in. A default
 * request is repeated only after an interval that LocationTimer tracks for all callers. A request
 * for the entry then delivers its fix to a LocationLoadCallback, which stores the fix and reloads
 * the view.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

import de.talnolor.location.LocationScreen;
import de.talnolor.ui.view.LocationView;

import app.ui.util.AppUiKt;
import app.location.LocationService;
import app.location.request.LocationRequestConfig;
import app.core.screen.BaseScreen;
import app.stationtable.info.LocationInfoEntry;
import app.util.LocationTimer;

import java.util.Objects;

/**
 * Binds the station data to the view and requests the current position for it.
 */
public final class ViewModelBindObserver implements Observer {
    public final LocationScreen screen;
    public final LocationView view;

    public ViewModelBindObserver(LocationScreen screen, LocationView view) {
        this.screen = screen;
        this.view = view;
    }


    @Override
    public final void onChanged(Object object) {
        BaseScreen screen = this.screen;
        LocationView view = this.view;
        LocationInfoEntry it = (LocationInfoEntry) object;
        Objects.requireNonNull(screen);
        // A null entry leaves the view bound to its previous entry and requests nothing.
        if (it != null) {
            view.setViewModel(it);
            LocationService locationService = AppUiKt.getLocationService(screen.getContext());
            LocationLoadCallback callback = new LocationLoadCallback(it, view);
            long currentTimeMillis = System.currentTimeMillis();
            // the default request is applied again at most every 90 seconds
            if (LocationTimer.lastRequestTime + 90000L < currentTimeMillis) {
                locationService.requestLocation(LocationRequestConfig.defaultConfig());
                LocationTimer.lastRequestTime = currentTimeMillis;
            }
            // The returned task runs at once on every bind, whatever the throttle decided.
            locationService.requestLocation(callback).run();
        }
    }
}
