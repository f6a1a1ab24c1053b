/*
 * Clears the flyout location in the map view model whenever the observed map state changes,
 * whatever the new state is.
 */
package app.map.flyout;

import androidx.lifecycle.Observer;

import de.talnolor.map.viewmodel.MapViewModel;

import app.map.state.MapState;

public final class MapViewModelObserver implements Observer {
    public final MapViewModel viewModel;

    @Override
    public final void onChanged(Object obj) {
        MapViewModel mapViewModel = viewModel;
        // A value that is neither a MapState nor null makes this cast throw.
        MapState state = (MapState) obj;
        mapViewModel.setFlyoutLocation(null);
    }

    public MapViewModelObserver(MapViewModel mapViewModel) {
        this.viewModel = mapViewModel;
    }
}
