/*
 * Forwards each selected product mask to the filter bar so the products it marks match, and passes
 * 0 when the mask is null.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.view.ProductFilterBar;

public final class SelectedProductsObserver implements Observer {
    public final ProductFilterBar filterBar;

    public SelectedProductsObserver(ProductFilterBar filterBar) {
        this.filterBar = filterBar;
    }


    @Override
    public final void onChanged(Object erasedMask) {
        ProductFilterBar filterBar = this.filterBar;
        Integer mask = (Integer) erasedMask;
        int flags = LocationScreen.FLAGS;
        filterBar.setSelectedProducts(mask == null ? 0 : mask.intValue());
    }
}
