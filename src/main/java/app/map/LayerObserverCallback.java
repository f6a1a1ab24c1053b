/*
 * Kotlin function callback that receives a set of map layers and adds each one to the fragment's
 * current map component, returning Unit; an empty set adds nothing.
 */
package app.map;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.map2.MapLayer2;

public final class LayerObserverCallback extends Lambda implements Function1 {
    public final MapScreen fragment;


    public LayerObserverCallback(MapScreen fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object providerSet) {
        Set<MapLayer2> providers = (Set<MapLayer2>) providerSet;

        for (MapLayer2 layer : providers) {
            this.fragment.getMapComponent().addLayer(layer);
        }

        return Unit.INSTANCE;
    }
}
