package app.perl;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

/**
 * One row of a perl list: the line above and below its marker, and the marker. Rows are linked to
 * their neighbours, so a stop row can continue the lines of the rows around it.
 */
public abstract class PerlItem {
    public PerlItem previous;
    public PerlItem next;

    public abstract int getViewType();

    public abstract int getTopLineColor();

    public abstract TalnolorDataTypes.LineStyle getTopLineStyle();

    public abstract int getMarkerColor();

    public abstract PerlView.MarkerStyle getMarkerStyle();

    public abstract int getBottomLineColor();

    public abstract TalnolorDataTypes.LineStyle getBottomLineStyle();
}
