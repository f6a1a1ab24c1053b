package app.map.engine.core.layer;

/**
 * Stand-in for the tile map renderer's overlay: the state an overlay keeps for the map view,
 * which does not draw overlays.
 */
public abstract class MapLayer2 implements app.base.mapengine.core.overlay.MapOverlay {
    public float zIndex;
    public boolean visible = true;
    public float alpha = 1f;
    public boolean removed;

    public void remove() {
        removed = true;
    }
}
