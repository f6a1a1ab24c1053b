package f.a.i.mapoverlay;

import androidx.arch.core.util.Function;

import app.map2.MapLayer2;
import app.map.api.MapController;

import kotlin.Unit;

/**
 * Function that hands each given {@link MapLayer2} to the
 * {@link MapController} to update it.
 */
public final class LayerUpdater implements Function {

    /**
     * Host of the map layers to update.
     */
    public final MapController layerHost;

    /**
     * Public constructor.
     *
     * @param host Host of the map layer shown in the view
     */
    public LayerUpdater(MapController host) {
        this.layerHost = host;
    }

    @Override
    public final Object apply(Object layer) {
        // The cast is unchecked, so any argument that is not a MapLayer2 throws
        // ClassCastException. Unit is returned for Kotlin callers.
        layerHost.updateLayer((MapLayer2) layer);
        return Unit.INSTANCE;
    }
}
