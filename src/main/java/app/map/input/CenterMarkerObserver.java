/*
 * Passes the map view model's centre-marker-visible flag to the fragment's input layout inverted,
 * so true clears the layout's hide flag and false sets it.
 */
package app.map.input;

import androidx.lifecycle.Observer;

public final class CenterMarkerObserver implements Observer {
    public final ExpandingMapFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        ExpandingMapFragment expandingMapFragment = this.fragment;
        expandingMapFragment.mapInput.setHideCenterMarker(!((Boolean) obj).booleanValue());
    }

    public CenterMarkerObserver(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }
}
