/*
 * Reacts to a focus state change for a product line by showing a hint overlay on the map. When the
 * state's focusData holds a MapHint, it builds an overlay for the section and asks the map view
 * model to show it with the hint's zoom bounds for that section.
 */
package app.map.productline;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import de.talnolor.messaging.FcmExecutors;

import app.core.feature.maphint.MapHint;
import app.model2.Vehicle;
import app.map.focus.FocusState;

import de.talnolor.ui.view.ProductLineView;

import java.util.Objects;

public final class ProductLineItemObserver implements Function1 {
    public final ProductLineView productLine;

    public ProductLineItemObserver(ProductLineView productLineView) {
        this.productLine = productLineView;
    }

    @Override
    public final Object invoke(Object obj) {
        ProductLineView productLine = this.productLine;
        FocusState state = (FocusState) obj;
        Objects.requireNonNull(productLine);
        MapHint hint = (MapHint) state.focusData;
        // A null focusData leaves the map unchanged, and the function still returns Unit.
        if (hint != null) {
            productLine.mapViewModel.showOnMap(FcmExecutors.createHintOverlay(productLine.context, (Vehicle) productLine.section, null), false, hint.getZoomBounds(productLine.section));
        }
        return Unit.INSTANCE;
    }
}
