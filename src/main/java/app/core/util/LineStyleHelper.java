package app.core.util;

import android.content.Context;

import app.model2.RouteProduct;
import app.model2.TripSegment;

/** The line look of a section as its product's icon gives it (falling back to the section's icon). */
public class LineStyleHelper extends IconBuilder {

    public LineStyleHelper(Context context, TripSegment section, RouteProduct product) {
        super(context, section);
        if (product != null && product.getIcon() != null) {
            this.icon = product.getIcon();
            this.custom = icon.getEnd() != 0;
        }
    }
}
