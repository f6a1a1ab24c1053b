package app.base.mapengine.core.view;

import android.graphics.Point;

import de.talnolor.haconmap.component.MapCamera;

/**
 * Stand-in for the maker's map engine: told of a tap on the map (not on a marker), in view pixels.
 */
public interface OnMapClickListener {
    void onMapClick(MapCamera camera, int x, int y, Point screenPos);
}
