package app.input.location;

import app.core.screen.BaseScreen;
import app.location.core.LocationTracker;
import app.picker.location.MapLocationPicker;
import app.search.support.ConnectionRequestHolder;
import app.search.support.SearchCallback;
import app.search.support.board.WellaLinContext;

import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

/**
 * Puts the locations a station board form is given (from the location search, the map, the
 * current position or nearby stops) into its request: field 100 and 200 set the board's
 * location, field 300 the stop the trips pass. The current position is first resolved.
 */
public class LocationInputHelper implements MapLocationPicker, LocationListener {
    public static final int FIELD_STATION = 100;
    public static final int FIELD_NEARBY = 200;
    public static final int FIELD_DIRECTION = 300;
    /** The type of the "current position" placeholder location. */
    public static final int TYPE_CURRENT_POSITION = 98;

    public final MapViewModel mapViewModel;
    public final BaseScreen screen;
    public final ConnectionRequestHolder<WellaLinContext> requestState;
    public final SearchCallback inputListener;
    /** Gets a resolved current position first (and hands it back to onLocationFound). */
    public LocationListener callback;
    public LocationTracker tracker;

    public LocationInputHelper(MapViewModel mapViewModel, BaseScreen screen, ConnectionRequestHolder<WellaLinContext> requestState,
                               SearchCallback inputListener) {
        this.mapViewModel = mapViewModel;
        this.screen = screen;
        this.requestState = requestState;
        this.inputListener = inputListener;
    }

    /** Sets the location into the field; the current position is resolved first. */
    public void requestLocation(Location location, int field) {
        if (location == null) {
            return;
        }
        if (location.getType() == TYPE_CURRENT_POSITION && screen.getContext() != null) {
            if (tracker != null) {
                tracker.stopTracking();
            }
            tracker = new LocationTracker(screen.getContext(), (found, distance) -> {
                tracker.stopTracking();
                if (found != null) {
                    found.setWasCurrentPosition(true);
                }
                LocationListener listener = callback != null ? callback : this;
                listener.onLocationFound(found, field);
            }, FIELD_STATION);
            tracker.restartTracking();
            return;
        }
        setLocation(location, field);
    }

    @Override
    public void onLocationFound(Location location, int field) {
        if (location != null) {
            setLocation(location, field);
        }
    }

    @Override
    public void onLocationSelected(Location location, int requestCode) {
        requestLocation(location, requestCode);
    }

    public void setLocation(Location location, int field) {
        WellaLinContext request = new WellaLinContext(requestState.getRequest());
        if (field == FIELD_DIRECTION) {
            request.setStopover(location, !request.departure);
        } else {
            request.location = location;
        }
        requestState.setRequest(request);
        if (inputListener != null) {
            inputListener.onInputChanged(SearchCallback.Source.LAST_LOCATION);
        }
    }
}
