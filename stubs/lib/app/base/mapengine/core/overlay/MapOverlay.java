package app.base.mapengine.core.overlay;

/**
 * Stand-in for the maker's map engine (a tile renderer that cannot run here): an overlay the map
 * view keeps. A tapped marker overlay is handed to the map's marker click listener.
 */
public interface MapOverlay {
}
