/*
 * Passes every touch on the map view to the fragment's gesture detector, which ResultObserver
 * sets.
 */
package app.map.input;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class MapTouchListener implements View.OnTouchListener {
    public final ExpandingMapFragment fragment;

    public MapTouchListener(ExpandingMapFragment expandingMapFragment) {
        this.fragment = expandingMapFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ExpandingMapFragment expandingMapFragment = this.fragment;
        GestureDetector gestureDetector = expandingMapFragment.gestureDetector;
        // Without a detector the event is not consumed, so the view's own touch handling still
        // runs.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
        return false;
    }
}
