package app.base.component;

/**
 * A screen that a search hands its results to for showing them on its map.
 */
public interface MapContext {
}
