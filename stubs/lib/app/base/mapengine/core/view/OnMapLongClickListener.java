package app.base.mapengine.core.view;

import android.graphics.Point;

import de.talnolor.haconmap.component.MapCamera;

/**
 * Stand-in for the maker's map engine: told of a long press on the map, in view pixels.
 */
public interface OnMapLongClickListener {
    void onMapLongClick(MapCamera camera, int x, int y, Point screenPos);
}
