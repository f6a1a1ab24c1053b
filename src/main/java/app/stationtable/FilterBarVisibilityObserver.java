/*
 * Reacts to a visibility flag for the product filter. The filter bar is shown only when the flag
 * is true and the selected product mask is positive, while its container follows the flag alone
 * under a configuration condition.
 */
package app.stationtable;

import android.view.View;

import androidx.lifecycle.Observer;

import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.view.ProductFilterBar;

import app.base.AppSettings;
import app.stationtable.board.DrawerHost;
import app.core.util.ViewUtils;

import java.util.Objects;

public final class FilterBarVisibilityObserver implements Observer {
    public final DrawerHost filterState;
    public final LocationScreen screen;
    public final ProductFilterBar filterBar;
    public final View container;

    public FilterBarVisibilityObserver(LocationScreen screen, DrawerHost filterState, ProductFilterBar filterBar, View container) {
        this.filterState = filterState;
        this.screen = screen;
        this.filterBar = filterBar;
        this.container = container;
    }


    @Override
    public final void onChanged(Object erasedData) {
        LocationScreen screen = this.screen;
        DrawerHost filterState = this.filterState;
        ProductFilterBar filterBar = this.filterBar;
        View container = this.container;
        Boolean data = (Boolean) erasedData;
        Objects.requireNonNull(screen);
        // A null flag counts as false and hides the bar.
        boolean booleanValue = false;
        if (data != null) {
            booleanValue = data.booleanValue();
        }
        Integer value = filterState.selectedMask.getValue();
        // Example: flag true with mask 3 shows the bar, while flag true with mask 0 or null hides
        // it.
        ViewUtils.setVisible(filterBar, booleanValue && value != null && value.intValue() > 0);
        // When neither condition holds, the container keeps its current visibility and is not
        // hidden.
        if (screen.flyoutListener.size() == 1 || !AppSettings.instance.isSingleRowFilter()) {
            ViewUtils.setVisible(container, booleanValue);
        }
    }
}
