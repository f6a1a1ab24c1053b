/*
 * Drives the flyout's product filter section from a product mask. The section is shown only for a
 * positive mask, and the mask is passed on with the screen's available products.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

import de.talnolor.location.LocationScreen;

import java.util.Objects;

public final class ProductFilterVisibilityObserver implements Observer {
    public final LocationScreen screen;

    public ProductFilterVisibilityObserver(LocationScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void onChanged(Object object) {
        LocationScreen screen = this.screen;
        Integer valueOrNull = (Integer) object;
        Objects.requireNonNull(screen);
        int mask;
        if (valueOrNull != null) {
            mask = valueOrNull;
        } else {
            // A null mask is treated as 0, which hides the section.
            mask = 0;
        }
        screen.flyout.setProductFilterVisibilty(mask > 0);
        screen.flyout.setAvailableProducts(mask, screen.settings.productFilter.availableProducts);
    }

}
