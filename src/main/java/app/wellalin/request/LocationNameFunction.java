/*
 * Maps the request state to the name shown for the chosen location, or to null when there is
 * nothing to show. A location counts only if it is a station, unless multi-departure is enabled,
 * in which case any type passes. For example, an address with multi-departure off yields null,
 * while the same address with it on yields its name.
 */
package app.wellalin.request;

import androidx.arch.core.util.Function;
import de.talnolor.data.Location;
import de.talnolor.app.MainConfig;

import app.search.support.board.WellaLinContext;

import java.util.Objects;

public final class LocationNameFunction implements Function {
    public final StationTableLiveData viewModel;

    @Override // Function
    public final Object apply(Object obj) {
        StationTableLiveData stationTableLiveData = this.viewModel;
        WellaLinContext wellaLinContext = (WellaLinContext) obj;
        Objects.requireNonNull(stationTableLiveData);
        if (wellaLinContext == null || wellaLinContext.location == null || (wellaLinContext.location.getType() != Location.TYP_STATION && !MainConfig.instance.isMultiDepartureEnabled())) {
            return null;
        }
        return wellaLinContext.location.getName();
    }

    public LocationNameFunction(StationTableLiveData stationTableLiveData) {
        this.viewModel = stationTableLiveData;
    }
}
