/*
 * Maps a board mode to the result list the view model's holder keeps for it. A caller such as a
 * LiveData switch map can then follow whichever list belongs to the current mode.
 */
package app.stationtable;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;

import app.model2.ConnectionView2;
import app.model2.Resource;

/**
 * Returns {@link StationTableHolder#departures} or {@link StationTableHolder#arrivals} for a mode.
 */
public class DepartureArrivalSelector implements Function<PermissionRequester, MutableLiveData<Resource<ConnectionView2>>> {
    public final StationTableViewModel viewModel;

    public DepartureArrivalSelector(StationTableViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public MutableLiveData<Resource<ConnectionView2>> apply(PermissionRequester module) {
        switch (module) {
            case DEPARTURE:
                return viewModel.holder.departures;
            case ARRIVAL:
                return viewModel.holder.arrivals;
            // Any other mode, such as INFO, has no result list and yields null.
            default:
                return null;
        }
    }
}
