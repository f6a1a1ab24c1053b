/*
 * Mirrors the request params' product selection in a horizontal product picker. On each non-null
 * params change, the products value is turned into an int mask through parseReversedBinary and
 * passed to the view.
 */
package app.ui.connection;

import androidx.lifecycle.Observer;

import de.talnolor.location.stationtable.view.HorizontalProductSelectionView;

import app.base.AppConfig;
import app.search.support.ConnectionProductsFilter;
import app.ui.util.AppUiKt;

public final class ProductSelectionObserver implements Observer {
    public final OptionPresenter optionPresenter;
    public final HorizontalProductSelectionView productSelectionView;

    public ProductSelectionObserver(OptionPresenter optionPresenter, HorizontalProductSelectionView horizontalProductSelectionView) {
        this.optionPresenter = optionPresenter;
        this.productSelectionView = horizontalProductSelectionView;
    }

    @Override
    public final void onChanged(Object obj) {
        HorizontalProductSelectionView horizontalProductSelectionView = this.productSelectionView;
        ConnectionProductsFilter connectionProductsFilter = (ConnectionProductsFilter) obj;
        if (connectionProductsFilter != null) {
            // Converts the params' products value into the int mask the view takes.
            int parseReversedBinary = AppUiKt.parseReversedBinary(connectionProductsFilter.getProducts());
            // An empty selection (mask 0) falls back to the app's default products, so the picker
            // shows the defaults rather than nothing selected.
            if (parseReversedBinary == 0) {
                parseReversedBinary = AppConfig.instance.defaultProducts;
            }
            horizontalProductSelectionView.setSelectedProducts(parseReversedBinary);
        }
    }
}
