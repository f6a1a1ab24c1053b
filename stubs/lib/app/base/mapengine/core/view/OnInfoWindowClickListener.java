package app.base.mapengine.core.view;

import app.map2.MarkerBuilder;

/**
 * Stand-in for the maker's map engine: told of a tap on a marker's info window.
 */
public interface OnInfoWindowClickListener {
    boolean onInfoWindowClick(MarkerBuilder marker);
}
