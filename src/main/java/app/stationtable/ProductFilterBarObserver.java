/*
 * Shows or hides the product filter bar for a new product mask, and hands the bar that mask
 * together with the products the screen's product filter offers.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.view.ProductFilterBar;

import app.core.util.ViewUtils;

import java.util.Objects;

public final class ProductFilterBarObserver implements Observer {
    public final ProductFilterBar filterBar;
    public final LocationScreen screen;

    public ProductFilterBarObserver(LocationScreen screen, ProductFilterBar filterBar) {
        this.screen = screen;
        this.filterBar = filterBar;
    }


    @Override
    public final void onChanged(Object erasedMask) {
        LocationScreen screen = this.screen;
        ProductFilterBar filterBar = this.filterBar;
        Integer mask = (Integer) erasedMask;
        Objects.requireNonNull(screen);
        int maskValue = mask == null ? 0 : mask.intValue();
        Boolean filterAvailable = screen.settings.viewModel.filterAvailable.getValue();
        // The bar shows only if the mask is positive and filterAvailable is true; a null mask or a
        // filterAvailable with no value hides it. Example: mask 5 with filterAvailable true shows
        // it, and mask 0 hides it.
        boolean showFilter = maskValue > 0 && filterAvailable != null ? filterAvailable.booleanValue() : false;
        ViewUtils.setVisible(filterBar, showFilter);
        filterBar.setAvailableProducts(maskValue, screen.settings.productFilter.availableProducts);
    }
}
