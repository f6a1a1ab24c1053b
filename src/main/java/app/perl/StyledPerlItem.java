package app.perl;

import app.core.util.LineStyleHelper;
import de.talnolor.data.TalnolorDataTypes;

/**
 * A perl row drawn in one line style: line above, marker and line below all take the colour and
 * style of its section's LineStyleHelper.
 */
public abstract class StyledPerlItem extends PerlItem {
    public final LineStyleHelper helper;

    public StyledPerlItem(LineStyleHelper helper) {
        this.helper = helper;
    }

    @Override
    public int getTopLineColor() {
        return helper.getLineColor();
    }

    @Override
    public TalnolorDataTypes.LineStyle getTopLineStyle() {
        return helper.getLineStyle();
    }

    @Override
    public int getMarkerColor() {
        return helper.getLineColor();
    }

    @Override
    public int getBottomLineColor() {
        return helper.getLineColor();
    }

    @Override
    public TalnolorDataTypes.LineStyle getBottomLineStyle() {
        return helper.getLineStyle();
    }
}
