/*
 * Presents one stop from a StopSource as a Leg. Most getters forward to the BaseStop taken as the
 * source's first element, and the time comes from the source. Getters for data the stop lacks
 * return fixed values such as null, zero, true or empty lists. Visitors go to the screen's leg
 * visitor, and network requests go to the network visitor with the wrapped stop.
 */
package app.stop.platform;

import de.talnolor.data.TalnolorDataTypes;

import app.model2.Group2;
import app.model2.Icon;
import app.model2.ItemList;
import app.model2.JourneyTime;
import app.model2.Ident;
import app.model2.Leg;
import app.model2.Notice;
import app.model2.ProductStatus;
import app.model2.RouteInfo;
import app.model2.RouteProduct;
import app.model2.RouteSet;
import app.model2.Stop2;
import app.model2.attributes.AttributeList;
import app.model2.requests.Callback;
import app.model2.requests.Visitor;
import app.net.ExecutorVisitor;
import app.screens.details.ConnectionDetailsScreen;

import java.util.Collections;
import java.util.List;

/* Leg backed by a single stop, with its time taken from the stop source */
public class DelegatingLocation implements Leg {

    public final JourneyTime destinationTime;
    public final BaseStop delegate;

    /**
     * The source's first element must be a BaseStop, or the cast throws ClassCastException.
     */
    public DelegatingLocation(DataReader parser, StopSource source) {
        int index = source.index;
        destinationTime = source.getTime();
        delegate = (BaseStop) source.get(0);
    }

    /**
     * Works only with a ConnectionDetailsScreen.LegVisitor; any other Visitor makes the cast
     * throw.
     */
    @Override
    public void acceptVisitor(ExecutorVisitor v, Visitor visitor) {
        ((ConnectionDetailsScreen.LegVisitor) visitor).visit(this);
    }

    @Override
    public String getIdentifier() {
        return delegate.getIdentifier();
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public String getLongName() {
        return delegate.getLongName();
    }

    @Override
    public String getShortName() {
        return delegate.getShortName();
    }

    /**
     * Returns a new empty list on each call rather than the wrapped stop's attributes.
     */
    @Override
    public ItemList<RouteInfo> getAttributes() {
        return new AttributeList<>();
    }

    @Override
    public Icon getIcon() {
        return delegate.getIcon();
    }

    @Override
    public RouteSet getIconSet() {
        return delegate.iconSet;
    }

    @Override
    public String getCategory() {
        return delegate.getCategory();
    }

    @Override
    public RouteProduct getOperator() {
        return delegate.getOperator();
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return delegate.getProblemState();
    }

    @Override
    public boolean isFavorite() {
        return delegate.favorite;
    }

    @Override
    public int getSortOrder() {
        return delegate.getSortOrder();
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    /**
     * Falls back to the location name of the wrapped stop's destination when its label is null or
     * empty, so a label of "" yields that name. The destination must be a StopInfo.
     */
    @Override
    public String getLabel() {
        String label = delegate.getLabel();
        if (label == null || label.isEmpty()) {
            return ((StopInfo) delegate.getDestinationStop()).location.getName();
        }
        return label;
    }

    @Override
    public String getSubtitle() {
        return delegate.getSubtitle();
    }


    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public ProductStatus getDetails() {
        return null;
    }

    @Override
    public String getNote() {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public Notice getMessage(int position) {
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Returns the same value as getLongName, just as getOperatorAlias below repeats getOperator.
     */
    @Override
    public String getAlternativeName() {
        return delegate.getLongName();
    }

    /**
     * Goes through getName, so it also yields the wrapped stop's name.
     */
    @Override
    public String getDisplayName() {
        return getName();
    }

    @Override
    public Stop2 getOrigin() {
        return delegate.getStop();
    }

    /**
     * Requires the wrapped stop's getStop result to be a StopInfo and reads its location name.
     */
    @Override
    public String getStopName() {
        return ((StopInfo) delegate.getStop()).location.getName();
    }

    @Override
    public Ident getTariffInfo() {
        return delegate.getTariffInfo();
    }

    @Override
    public List<String> getAlternatives() {
        return Collections.emptyList();
    }

    @Override
    public RouteProduct getOperatorAlias() {
        return delegate.getOperator();
    }

    @Override
    public Group2 getRoute() {
        return null;
    }

    @Override
    public JourneyTime getDestinationTime() {
        return destinationTime;
    }

    /**
     * Asks the network visitor for a request on the wrapped stop, passing true and the callback,
     * and starts it at once with an empty argument array.
     */
    @Override
    public void runRequest(ExecutorVisitor networkVisitor, Callback callback) {
        networkVisitor.request(true, this.delegate, callback).execute(new Void[0]);
    }
}
