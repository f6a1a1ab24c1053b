package app.core.stationtable.board;

import androidx.lifecycle.LiveData;

import app.core.screen.BaseScreen;
import app.model2.ConnectionView2;
import app.model2.Resource;

import de.talnolor.location.LocationScreen;

/**
 * A tab of a location screen that shows one station board (departures or arrivals).
 */
public abstract class BaseStationTableFragment extends BaseScreen {
    /** The board's results, as the station table holder loads them. */
    public LiveData<Resource<ConnectionView2>> boardData;
    public LocationScreen locationScreen;

    public void setLocationScreen(LocationScreen locationScreen) {
        this.locationScreen = locationScreen;
    }
}
