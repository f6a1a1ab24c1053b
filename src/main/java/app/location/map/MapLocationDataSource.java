package app.location.map;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.location.core.BaseLocationProvider;
import app.location.core.LocationFix;

/**
 * Hands the fixes a location service gets on to the map, as live data of the latest fix.
 */
public class MapLocationDataSource implements BaseLocationProvider.LocationConsumer {

    private final MutableLiveData<LocationFix> lastFix = new MutableLiveData<>();

    public static MapLocationDataSource create() {
        return new MapLocationDataSource();
    }

    @Override
    public void accept(LocationFix location) {
        if (location != null)
            lastFix.postValue(location);
    }

    public LiveData<LocationFix> getLastFix() {
        return lastFix;
    }
}
