/*
 * Derives the info tab's visibility flags from a StationTableHolder's location LiveData. Each
 * derived flag is a Transformations.map result, recomputed on every location change. It is false
 * for a null location or any type other than TYP_STATION.
 */
package app.locationinfo;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import app.stationtable.StationTableHolder;


public class LocationInfoState {

    public final StationTableHolder locationSource;
    public final LiveData<Boolean> showDeparturesButton;
    public final MutableLiveData<Boolean> refreshing;
    public final LiveData<Boolean> showProducts;

    public LocationInfoState(final StationTableHolder locationSource) {
        this.locationSource = locationSource;

        // mapping result is not kept
        Transformations.map(
                locationSource.location,
                (location) -> location != null && location.getType() == Location.TYP_STATION
        );
        // Also false whenever config hides the station table or the departures button.
        showDeparturesButton = Transformations.map(
                locationSource.location,
                (location) -> location != null && location.getType() == Location.TYP_STATION && !MainConfig.instance.isStationTableHidden() && !MainConfig.instance.isDeparturesButtonHidden()
        );
        // Starts false; the fragment forwards every change to the product adapter.
        refreshing = new MutableLiveData<>(false);
        // Also requires LOCATIONINFO_SHOW_PROCUCTS, which defaults to true when unset.
        showProducts = Transformations.map(
                locationSource.location,
                (location) -> location != null
                        && location.getType() == Location.TYP_STATION
                        && MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_PROCUCTS", true)
        );
    }
}
