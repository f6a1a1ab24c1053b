/*
 * A one-argument Kotlin lambda that passes a MapLayer2 to the map view model of a MapScreen:
 * variant 0 updates the layer and variant 1 removes it. The view model is looked up from the
 * screen on every call, and Unit is returned because the function has no result.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.map.MapScreen;
import app.map2.MapLayer2;

public final class LayerChangeHandler extends Lambda implements Function1 {

    // 0 updates the given layer, 1 removes it
    public final int variant;
    public final Object target;

    public LayerChangeHandler(int variant, Object target) {
        super(1);
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object layer) {
        int variant = this.variant;
        if (variant == 0) {
            MapLayer2 mapLayer22 = (MapLayer2) layer;
            // A null layer is rejected here, before the view model is reached, and the name "it"
            // appears in the exception message.
            Intrinsics.checkNotNullParameter(mapLayer22, "it");
            ((MapScreen) this.target).getMapViewModel().updateLayer(mapLayer22);
            return Unit.INSTANCE;
        } else if (variant == 1) {
            MapLayer2 mapLayer23 = (MapLayer2) layer;
            Intrinsics.checkNotNullParameter(mapLayer23, "it");
            ((MapScreen) this.target).getMapViewModel().removeLayer(mapLayer23);
            return Unit.INSTANCE;
        } else {
            // throw null raises NullPointerException for any variant other than 0 or 1.
            throw null;
        }
    }
}
