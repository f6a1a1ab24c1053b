/*
 * Maps the request state to a start-station description string. It uses the same gate as
 * LocationNameFunction: null for a missing state or location, or for a non-station while
 * multi-departure is off.
 */
package app.wellalin.request;

import androidx.arch.core.util.Function;
import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import app.search.support.board.WellaLinContext;

import java.util.Objects;

public final class StartStationDescriptionFunction implements Function {
    public final StationTableLiveData viewModel;
    public final ContextHolder fragment;

    @Override // Function
    public final Object apply(Object obj) {
        StationTableLiveData stationTableLiveData = this.viewModel;
        ContextHolder contextHolder = this.fragment;
        WellaLinContext wellaLinContext = (WellaLinContext) obj;
        // This is only a null check; the function reads nothing from the view model.
        Objects.requireNonNull(stationTableLiveData);
        if (wellaLinContext == null || wellaLinContext.location == null || (wellaLinContext.location.getType() != Location.TYP_STATION && !MainConfig.instance.isMultiDepartureEnabled())) {
            return null;
        }
        Location location = wellaLinContext.location;
        Objects.requireNonNull(contextHolder);
        // The Location object itself is the format argument of haf_descr_start_station, so the
        // text depends on that resource's format and on how Location renders as a string.
        return location != null ? contextHolder.context.getResources().getString(R.string.haf_descr_start_station, location) : null;
    }

    public StartStationDescriptionFunction(StationTableLiveData stationTableLiveData, ContextHolder contextHolder) {
        this.viewModel = stationTableLiveData;
        this.fragment = contextHolder;
    }
}
