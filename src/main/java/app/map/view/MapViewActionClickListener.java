/*
 * Posts the clicked view as the payload of the view model's viewActionEvent, so observers learn
 * which view was pressed; unlike the numbered action listeners, the view is passed on.
 */
package app.map.view;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.map.viewmodel.MapViewModel;

import java.util.Objects;

public final class MapViewActionClickListener implements View.OnClickListener {
    public final MapViewModel viewModel;

    public MapViewActionClickListener(MapViewModel mapViewModel) {
        this.viewModel = mapViewModel;
    }

    @Override
    public final void onClick(View view) {
        MapViewModel mapViewModel = this.viewModel;
        Objects.requireNonNull(mapViewModel);
        FcmExecutors.postEventNow(mapViewModel.viewActionEvent, view);
    }
}
