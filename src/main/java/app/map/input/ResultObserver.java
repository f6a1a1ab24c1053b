/*
 * Stores each emitted MapGestureDetector on the fragment for MapTouchListener; a null value
 * removes it, so touches go unconsumed.
 */
package app.map.input;

import androidx.lifecycle.Observer;

import app.main.util.MapGestureDetector;

public final class ResultObserver implements Observer {
    public final ExpandingMapFragment fragment;

    public ResultObserver(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        this.fragment.gestureDetector = (MapGestureDetector) obj;
    }
}
