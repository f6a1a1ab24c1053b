/*
 * Plain line item with no marker, shown as view type 4 or 5 by the small flag; its line styling
 * comes from the helper passed to StyledPerlItem.
 */
package app.perl;

import de.talnolor.ui.view.perl.PerlView;

import app.core.util.LineStyleHelper;

public class SmallPerlItem extends StyledPerlItem {

    public final boolean small;

    public SmallPerlItem(boolean small, LineStyleHelper helper) {
        super(helper);
        this.small = small;
    }

    @Override
    public int getViewType() {
        return small ? 4 : 5;
    }

    @Override
    public PerlView.MarkerStyle getMarkerStyle() {
        return PerlView.MarkerStyle.NONE;
    }

}
