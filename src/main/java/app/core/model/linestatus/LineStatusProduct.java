package app.core.model.linestatus;

import app.model2.Product;
import app.model2.ProductStatus;

/**
 * A line and its status at a location: the share of its runs on time and its messages.
 */
public class LineStatusProduct {
    public final Product product;

    public LineStatusProduct(Product product) {
        this.product = product;
    }

    /** Percent of the runs on time, -1 when the server gave no status. */
    public int getPercentage() {
        ProductStatus status = product.getStatus();
        return status != null ? status.getLoadPercent() : -1;
    }

    public int getHimCount() {
        return product.getMessageCount();
    }
}
