package app.base.mapengine.core.view;

import app.base.mapengine.core.overlay.MapOverlay;

/**
 * Stand-in for the maker's map engine: told of a tap on a marker overlay; true consumes it.
 */
public interface OnMarkerClickListener {
    boolean onMarkerClick(MapOverlay overlay);
}
