/*
 * On each MapState, decides whether to recenter the map; if so, it stores the state's center and
 * drag offset on the fragment before calling centerMapIfUnset.
 */
package app.map.input;

import androidx.lifecycle.Observer;

import app.map.state.MapState;

public final class FilterObserver implements Observer {
    public final ExpandingMapFragment fragment;

    public FilterObserver(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ExpandingMapFragment expandingMapFragment = this.fragment;
        MapState mapState = (MapState) obj;
        int center = 1;
        // Centers only when auto-centering is on, no location was just selected, the touch handler
        // is in state 2 after state 1, the center or drag offset differs from the stored one,
        // nothing is selected, and the input is shown.
        if (!expandingMapFragment.getViewModel().autoCenterEnabled.getValue().booleanValue() || expandingMapFragment.locationSelected || !(expandingMapFragment.mapInput.touchHandler.state == 2) || !(!(expandingMapFragment.mapInput.touchHandler.lastState == 1)) || (mapState.getCenter().equals(expandingMapFragment.lastCenter) && mapState.getDragOffset() == expandingMapFragment.dragOffset) || (expandingMapFragment.selection.current != null) || !expandingMapFragment.mapInput.inputShown) {
            center = 0;
        }
        if (center != 0) {
            expandingMapFragment.lastCenter = mapState.getCenter();
            expandingMapFragment.dragOffset = mapState.getDragOffset();
            expandingMapFragment.centerMapIfUnset(expandingMapFragment.lastCenter);
        }
        // Cleared after every change, so one location selection blocks only one recentering.
        expandingMapFragment.locationSelected = false;
    }
}
