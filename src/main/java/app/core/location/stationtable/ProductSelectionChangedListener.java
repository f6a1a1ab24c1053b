package app.core.location.stationtable;

import app.core.location.stationtable.selection.ProductSelectionListener;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

/** Hands a change of the options' product selection on to the options' selection listener. */
public final class ProductSelectionChangedListener implements ProductSelectionListener {
    public final StationTableOverviewOptions options;

    public ProductSelectionChangedListener(StationTableOverviewOptions options) {
        this.options = options;
    }

    @Override
    public void onSelectionChanged(int selectedProducts) {
        if (options.selectionListener != null) {
            options.selectionListener.onSelectionChanged(selectedProducts);
        }
    }
}
