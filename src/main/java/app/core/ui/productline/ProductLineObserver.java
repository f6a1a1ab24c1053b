package app.core.ui.productline;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ProductLineView;

import kotlin.Unit;

/**
 * A tap on the preview map of a product line (the map's next event) runs the line's preview map
 * click listener.
 */
public class ProductLineObserver implements Observer<Unit> {
    public final ProductLineView view;

    public ProductLineObserver(ProductLineView view) {
        this.view = view;
    }

    @Override
    public void onChanged(Unit unit) {
        if (view.previewMapClickListener != null) {
            view.previewMapClickListener.onClick(view);
        }
    }
}
