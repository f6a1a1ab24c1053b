package app.core.location.info;

import de.talnolor.common.R;
import de.talnolor.location.info.LineStatusLineView;

import app.core.model.linestatus.LineStatusProduct;
import app.core.util.ViewUtils;

/**
 * Shows the product of a line status view: its signet, the share of its runs on time and the
 * number of its messages (none shows no count).
 */
public class LineStatusUpdateTask implements Runnable {
    public final LineStatusLineView view;

    public LineStatusUpdateTask(LineStatusLineView view) {
        this.view = view;
    }

    @Override
    public void run() {
        LineStatusProduct product = view.product;
        if (product == null) {
            return;
        }
        view.signetView.setProductAndVisibility(product.product);
        int percentage = product.getPercentage();
        view.percentageText.setText(percentage >= 0 ? view.getContext().getString(R.string.haf_line_status_percentage, percentage) : null);
        ViewUtils.setVisible(view.percentageText, percentage >= 0);
        view.himCountText.setText(view.getContext().getString(R.string.haf_line_status_himcount, product.getHimCount()));
        ViewUtils.setVisible(view.himCountText, product.getHimCount() > 0);
    }
}
