package app.main.util;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Gesture detector for touches on a map screen's content (flings and taps that move or expand
 * the map).
 */
public class MapGestureDetector extends GestureDetector {

    public MapGestureDetector(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }
}
