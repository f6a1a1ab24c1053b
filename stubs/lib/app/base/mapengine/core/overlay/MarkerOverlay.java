package app.base.mapengine.core.overlay;

/**
 * Stand-in for the maker's map engine: an overlay that shows one marker icon at a position.
 */
public interface MarkerOverlay extends MapOverlay {
}
