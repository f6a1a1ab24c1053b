/*
 * Null-tolerant wrapper over a RouteProduct. Each getter forwards to the wrapped product, and
 * without one it returns null for objects and 0 for numbers. Readers can therefore take a style
 * from a missing product without checking for null first.
 */
package app.core.model2.style;

import app.model2.Icon;
import app.model2.RouteProduct;
import de.talnolor.data.TalnolorDataTypes;

/**
 * The drawing style of a path segment taken from a product (line style and colours); an absent
 * product gives the default style without colours.
 */
public class StyleBuilder implements RouteProduct {

    private final RouteProduct product;

    public StyleBuilder(RouteProduct product) {
        this.product = product;
    }

    @Override
    public TalnolorDataTypes.LineStyle getLineStyle() {
        return product != null ? product.getLineStyle() : null;
    }

    @Override
    public Icon getFirstColor() {
        return product != null ? product.getFirstColor() : null;
    }

    @Override
    public Icon getSecondColor() {
        return product != null ? product.getSecondColor() : null;
    }

    @Override
    public int getStart() {
        // Start, end, duration and offset all fall back to 0 when there is no product.
        return product != null ? product.getStart() : 0;
    }

    @Override
    public int getEnd() {
        return product != null ? product.getEnd() : 0;
    }

    @Override
    public int getDuration() {
        return product != null ? product.getDuration() : 0;
    }

    @Override
    public int getOffset() {
        return product != null ? product.getOffset() : 0;
    }

    @Override
    public Icon getIcon() {
        return product != null ? product.getIcon() : null;
    }
}
