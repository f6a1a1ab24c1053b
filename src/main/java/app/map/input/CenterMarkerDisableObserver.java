/*
 * Passes the map view model's centre-marker-enabled flag to the fragment's input layout inverted,
 * so true clears the layout's disable flag and false sets it.
 */
package app.map.input;

import androidx.lifecycle.Observer;

public final class CenterMarkerDisableObserver implements Observer {
    public final ExpandingMapFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        ExpandingMapFragment expandingMapFragment = this.fragment;
        expandingMapFragment.mapInput.setDisableCenterMarker(!((Boolean) obj).booleanValue());
    }

    public CenterMarkerDisableObserver(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }
}
