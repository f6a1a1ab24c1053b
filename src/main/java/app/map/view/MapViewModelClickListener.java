/*
 * Handles a click by asking the view model to zoom to its default directly, not through a posted
 * event; the clicked view is not used.
 */
package app.map.view;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.view.DefaultMapContent;

public final class MapViewModelClickListener implements View.OnClickListener {
    public final MapViewModel viewModel;

    public MapViewModelClickListener(MapViewModel mapViewModel) {
        this.viewModel = mapViewModel;
    }

    @Override
    public final void onClick(View view) {
        MapViewModel mapViewModel = this.viewModel;
        int i = DefaultMapContent.DEFAULT_FLAG;
        mapViewModel.zoomToDefault();
    }
}
