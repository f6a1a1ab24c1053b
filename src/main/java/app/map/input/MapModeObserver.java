/*
 * Replays the map mode flag on the fragment's touch handler according to its current state: state
 * 2 calls animateHide with the flag, state 1 calls animateShow, and any other state is ignored.
 */
package app.map.input;

import androidx.lifecycle.Observer;

import app.bottomnav.MapTouchHandler;

public final class MapModeObserver implements Observer {
    public final ExpandingMapFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        ExpandingMapFragment expandingMapFragment = this.fragment;
        boolean booleanValue = (Boolean) obj;
        // mapInput must already be set, since it is read without a check.
        MapTouchHandler mapTouchHandler = expandingMapFragment.mapInput.touchHandler;
        int state = mapTouchHandler.state;
        if (state == 2) {
            mapTouchHandler.animateHide(booleanValue);
        } else if (state == 1) {
            mapTouchHandler.animateShow(booleanValue);
        }
    }

    public MapModeObserver(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }
}
