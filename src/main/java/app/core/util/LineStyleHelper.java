package app.core.util;

import android.content.Context;

import app.model2.Product;
import app.model2.RouteProduct;
import app.model2.TripSegment;
import de.talnolor.data.TalnolorDataTypes;

/** The line look of a section as its product's icon gives it (falling back to the section's icon). */
public class LineStyleHelper extends IconBuilder {

    /** Solid unless the product names its own line style. */
    public TalnolorDataTypes.LineStyle lineStyle = TalnolorDataTypes.LineStyle.SOLID;

    public LineStyleHelper(Context context, TripSegment section, RouteProduct product) {
        super(context, section);
        if (product != null && product.getIcon() != null) {
            this.icon = product.getIcon();
            this.custom = icon.getEnd() != 0;
        }
        if (product != null && product.getLineStyle() != null) {
            this.lineStyle = product.getLineStyle();
        }
    }

    /** The look of the section as its line style info gives it. */
    public static LineStyleHelper forSection(Context context, TripSegment section) {
        return new LineStyleHelper(context, section, section.getLineStyleInfo());
    }

    public TalnolorDataTypes.LineStyle getLineStyle() {
        return lineStyle;
    }

    public int getLineColor() {
        return getColor();
    }

    /** A journey's line look (its route product's icon, else its own). */
    public LineStyleHelper(Context context, Product journey, RouteProduct product) {
        super(context, journey);
        if (product != null && product.getIcon() != null) {
            this.icon = product.getIcon();
            this.custom = icon.getEnd() != 0;
        }
        if (product != null && product.getLineStyle() != null) {
            this.lineStyle = product.getLineStyle();
        }
    }

    /** The look of a section in a details list: the section's own. */
    public static LineStyleHelper forDetails(Context context, TripSegment section) {
        return forSection(context, section);
    }
}
