/*
 * Holds a journey name and three observable values, for start, destination and time, each empty at
 * first.
 */
package app.evvobex;

import androidx.lifecycle.MutableLiveData;
import de.talnolor.data.Location;

import app.base.AppConfig;
import app.model2.JourneyTime;


public final class JourneyViewModel {
    public String name;
    public final MutableLiveData<Location> fromLocations;
    public final MutableLiveData<Location> toLocations;
    public final MutableLiveData<JourneyTime> results;

    public JourneyViewModel(String str) {
        this.name = str;
        this.fromLocations = new MutableLiveData<>();
        this.toLocations = new MutableLiveData<>();
        this.results = new MutableLiveData<>();
        // When REQUEST_NOW_SETS_NOW_MODE is false (true if unset), the time starts as a new
        // JourneyTime, posted asynchronously rather than set at once.
        if (!AppConfig.instance2.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            this.results.postValue(new JourneyTime());
        }
    }
}
