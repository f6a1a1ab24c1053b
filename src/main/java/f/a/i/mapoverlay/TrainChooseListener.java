/*
 * Handles a tap on a row of the vehicle chooser dialog. The row index picks a marker from the list
 * the dialog was built from. The listener then clears the current selection, opens that vehicle's
 * flyout, records its key as selected and wakes the marker scheduler.
 */
package f.a.i.mapoverlay;

import android.content.DialogInterface;

import app.map2.MapProductMarker;
import app.map.flyout.JourneyFlyout;

import java.util.List;

public final class TrainChooseListener implements DialogInterface.OnClickListener {
    public final LiveMapController mapController;
    public final List<MapProductMarker> trains;

    public TrainChooseListener(LiveMapController mapController, List<MapProductMarker> trains) {
        this.mapController = mapController;
        this.trains = trains;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LiveMapController mapController = this.mapController;
        List<MapProductMarker> trains = this.trains;

        // Indexes outside the list, such as the negative values dialogs use for their buttons, are
        // ignored.
        if(which >= 0 && which < trains.size()) {
            MapProductMarker targetMarker = trains.get(which);
            mapController.mapViewModel.setSelection(null);

            mapController.mapViewModel.setFlyout(new JourneyFlyout(
                    mapController.context,
                    mapController.mapViewModel,
                    mapController.mapView,
                    mapController,
                    mapController.liveMapData.getLiveMap(),
                    targetMarker,
                    mapController.iconFactory,
                    mapController.connectionMarkers
            ));

            mapController.selectedKey = mapController.getMarkerKey(targetMarker.stop);
            mapController.markerScheduler.wake();
        }
    }
}
