/*
 * Callback that removes the given MapLayer2 from the held MapController and returns Unit, so it
 * fits where a Kotlin-style function is expected.
 */
package f.a.i.mapoverlay;

import androidx.arch.core.util.Function;

import app.map2.MapLayer2;
import app.map.api.MapController;

import kotlin.Unit;

public final class LayerRemover implements Function {

    public final MapController layerController;

    public LayerRemover(final MapController layerController) {
        this.layerController = layerController;
    }

    @Override
    public final Object apply(Object it) {
        // The input must be a MapLayer2; any other type fails the cast with a ClassCastException.
        layerController.removeLayer((MapLayer2) it);
        return Unit.INSTANCE;
    }
}
