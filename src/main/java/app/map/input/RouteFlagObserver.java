/*
 * Copies each emitted Boolean into the fragment's ignoreCameraMove flag.
 */
package app.map.input;

import androidx.lifecycle.Observer;

public final class RouteFlagObserver implements Observer {
    public final ExpandingMapFragment fragment;

    public RouteFlagObserver(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        this.fragment.ignoreCameraMove = (Boolean) obj;
    }
}
