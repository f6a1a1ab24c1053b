package app.base.mapengine.core.overlay;

import app.base.mapengine.core.tiles.TileLoader;
import app.map.projection.MapViewHolder;

/**
 * Stand-in for the maker's map engine: the overlay that shows the tiles of one tile layer. It
 * keeps its loader; stopping it stops the loading, completing it (done off the main thread when the
 * layer is removed) drops the loader.
 */
public class CompletionHandler implements app.map.engine.core.layer.CompletionHandler, MapOverlay {
    public TileLoader loader;
    public final MapViewHolder holder;
    public Object listener;
    public boolean stopped;

    public CompletionHandler(TileLoader loader, MapViewHolder holder) {
        this.loader = loader;
        this.holder = holder;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void onComplete() {
        stop();
        loader = null;
    }
}
