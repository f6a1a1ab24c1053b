/*
 * Turns a click into a unit event posted at once on the view model's secondActionEvent, so
 * whatever observes that event handles the action; the clicked view itself is not passed on.
 */
package app.map.view;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.view.DefaultMapContent;

public final class MapSecondActionClickListener implements View.OnClickListener {
    public final MapViewModel viewModel;

    public MapSecondActionClickListener(MapViewModel mapViewModel) {
        this.viewModel = mapViewModel;
    }

    @Override
    public final void onClick(View view) {
        MapViewModel mapViewModel = this.viewModel;
        int i = DefaultMapContent.DEFAULT_FLAG;
        FcmExecutors.postUnitEventNow(mapViewModel.secondActionEvent);
    }
}
