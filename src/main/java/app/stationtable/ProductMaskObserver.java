/*
 * Watches result resources and widens the filter's selected mask with every product bit found in
 * the loaded results.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

import de.talnolor.location.LocationScreen;

import app.model2.ConnectionView2;
import app.model2.Resource;
import app.stationtable.board.DrawerHost;

import java.util.Objects;

/**
 * Adds the products of all loaded results to the product mask of the filter.
 */
public final class ProductMaskObserver implements Observer {
    public final LocationScreen screen;

    public ProductMaskObserver(LocationScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void onChanged(Object object) {
        LocationScreen screen = this.screen;
        Resource resource = (Resource) object;
        Objects.requireNonNull(screen);
        ConnectionView2 data = null;
        if (resource != null) {
            data = (ConnectionView2) resource.data;
        }
        int activationMask = 0;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // The bits are ORed, so each product present in any row ends up set.
                activationMask |= data.get(i).getProductMask();
            }
        }
        DrawerHost drawerHost = screen.settings.productFilter;
        Integer num = drawerHost.selectedMaskLive.getValue();
        if (num == null) {
            num = 0;
        }
        // Example: rows with masks 1 and 4 give 5, and with selectedMaskLive at 2, selectedMask
        // receives 7. A null resource or an empty list posts the live value unchanged.
        drawerHost.selectedMask.postValue(num.intValue() | activationMask);
    }
}
