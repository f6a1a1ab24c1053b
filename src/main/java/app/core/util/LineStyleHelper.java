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

    /** The look of a change between two trips: a walk's. */
    public LineStyleHelper(Context context) {
        super(context, context.getString(de.talnolor.common.R.string.haf_prodkey_walk));
        this.lineStyle = app.ui.util.AppUiKt.getWalkLineStyle();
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

    public TalnolorDataTypes.LineStyle lineStyle() {
        return lineStyle;
    }

    public int lineColor() {
        return getColor();
    }

    /** The icon of the line's product at the height (null: none). */
    public android.graphics.Bitmap createIcon(int maxHeight) {
        return buildBitmap(maxHeight);
    }

    /** The look of a trip or walk drawn next to another section. */
    public static LineStyleHelper forTrip(Context context, TripSegment section) {
        return forSection(context, section);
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
