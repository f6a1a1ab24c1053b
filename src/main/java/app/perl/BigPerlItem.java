/*
 * Draws a big marker for one trip segment in a line diagram. The big flag picks the departure or
 * arrival stop, view type 1 or 2, and whether the marker takes the top or bottom line colour. Line
 * colours and styles are borrowed from neighbouring items through previous and next, which makes
 * the list order decide what is drawn.
 */
package app.perl;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

import app.lines.Line;
import app.model2.Stop2;
import app.model2.Trip2;
import app.model2.TripSegment;

public class BigPerlItem extends PerlItem {

    public final boolean big;
    public final boolean showName;
    public final TripSegment avatarItem;
    public final Line line;

    public BigPerlItem(TripSegment avatarItem, boolean big, boolean showName, Line line) {
        this.avatarItem = avatarItem;
        this.big = big;
        this.showName = showName;
        this.line = line;
    }

    @Override
    public int getViewType() {
        return big ? 1 : 2;
    }

    // The top line continues the bottom line of the item above.
    @Override
    public int getTopLineColor() {
        // With no item above, the colour is 0.
        return previous != null ? (previous).getBottomLineColor() : 0;
    }

    @Override
    public TalnolorDataTypes.LineStyle getTopLineStyle() {
        return previous != null ? previous.getBottomLineStyle() : TalnolorDataTypes.LineStyle.NONE;
    }

    @Override
    public int getMarkerColor() {
        // A big item marks a departure and takes the incoming line's colour. Otherwise it marks an
        // arrival and takes the outgoing line's colour.
        return big ? getTopLineColor() : getBottomLineColor();
    }

    @Override
    public PerlView.MarkerStyle getMarkerStyle() {
        return PerlView.MarkerStyle.BIG;
    }

    // The bottom line continues the top line of the item below, unless that item is also a BigPerlItem.
    @Override
    public int getBottomLineColor() {
        // Without the instanceof check, two adjacent big items would ask each other for colours
        // without end: this bottom asks the next top, which asks this bottom again.
        return next != null && !(next instanceof BigPerlItem) ? next.getTopLineColor() : 0;
    }

    @Override
    public TalnolorDataTypes.LineStyle getBottomLineStyle() {
        return next != null && !(next instanceof BigPerlItem) ? next.getTopLineStyle() : TalnolorDataTypes.LineStyle.NONE;
    }

    public final Stop2 getStop() {
        // Big gives the segment's departure stop, otherwise its arrival stop.
        return big ? avatarItem.getDepartureStop() : avatarItem.getArrivalStop();
    }

    public boolean isCancelled() {
        // Only Trip2 segments can be cancelled. Other segment types always return false.
        return avatarItem instanceof Trip2 && ((Trip2) avatarItem).getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    }

}
