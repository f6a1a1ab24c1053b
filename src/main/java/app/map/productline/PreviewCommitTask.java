package app.map.productline;

import app.map.model.FocusMode;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.ProductLineView;

/** Once the preview map of a product line is attached: it shows the line's section. */
public final class PreviewCommitTask implements Runnable {
    public final ProductLineView productLine;

    public PreviewCommitTask(ProductLineView productLine) {
        this.productLine = productLine;
    }

    @Override
    public void run() {
        productLine.mapViewModel = MapViewModel.forScreen(productLine.getHostActivity(), productLine.previewFragment, null);
        productLine.mapViewModel.addSection(productLine.connection, productLine.section, FocusMode.NONE, null);
        productLine.mapViewModel.zoom(productLine.section, false, null);
    }
}
