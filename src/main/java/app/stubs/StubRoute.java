/*
 * Placeholder Trip2 built on StubLeg: it inherits the leg values, and its trip accessors describe
 * a route with no stops, journeys, notes or label. Its names are "-" and "", and its start and end
 * indices are -1. StubConnection returns the shared instance for every section index other than 0.
 * As in StubMessageSource, accept works only with a DetailsScreen.JourneyVisitor, and detail
 * requests and label setting do nothing.
 */
package app.stubs;

import de.talnolor.data.TalnolorDataTypes;

import app.model2.Group2;
import app.model2.Ident;
import app.model2.ItemList;
import app.model2.Journey;
import app.model2.JourneyTime;
import app.model2.Named;
import app.model2.OperatingDay;
import app.model2.ProductStatus;
import app.model2.RouteSet;
import app.model2.Stop2;
import app.model2.Trip2;
import app.core.model2.visitor.Callback;
import app.core.model2.visitor.Visitor;
import app.net.ExecutorVisitor;
import app.core.ui.screens.DetailsScreen;

import java.util.Collections;
import java.util.List;

public class StubRoute extends StubLeg implements Trip2 {
    @Override
    public String getOrigin() {
        return null;
    }

    @Override
    public Named getLabel() {
        return null;
    }

    /**
     * Returns an empty string where StubMessageSource returns null, so callers see different empty
     * values for the same field.
     */
    @Override
    public String getShortName() {
        return "";
    }

    /**
     * Returns null for any index, matching getJourneyCount of 0.
     */
    @Override
    public Journey getJourney(int i) {
        return null;
    }

    @Override
    public ItemList<OperatingDay> getOperatingDays() {
        return null;
    }

    @Override
    public ItemList<String> getTags() {
        return null;
    }

    /**
     * Returns null for any index, matching getStopCount of 0.
     */
    @Override
    public Stop2 getStop(int i) {
        return null;
    }

    /**
     * Discards the label, so getLabel stays null.
     */
    @Override
    public void setLabel(Named named) {}

    @Override
    public ItemList<String> getInfoTexts() {
        return null;
    }

    @Override
    public int getStopCount() {
        return 0;
    }

    /**
     * Reports the route as complete even though it has zero stops.
     */
    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public String getLineNumber() {
        return null;
    }

    @Override
    public boolean isCyclic() {
        return false;
    }

    @Override
    public RouteSet getRoutes() {
        return null;
    }

    @Override
    public Group2 getGroup() {
        return null;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return null;
    }

    @Override
    public int getCategoryCode() {
        return 0;
    }

    @Override
    public String getLongName() {
        return null;
    }

    @Override
    public String getJourneyId() {
        return null;
    }

    @Override
    public int getJourneyCount() {
        return 0;
    }

    @Override
    public ItemList<String> getNotes() {
        return null;
    }

    @Override
    public JourneyTime getJourneyTime() {
        return null;
    }

    @Override
    public Ident getIdent() {
        return null;
    }

    @Override
    public String getTrainNumber() {
        return null;
    }

    @Override
    public String getCategory() {
        return null;
    }

    /**
     * Returns -1, like getStartIndex; neither can index a stop, because getStopCount is 0.
     */
    @Override
    public int getEndIndex() {
        return -1;
    }

    @Override
    public String getDestination() {
        return null;
    }

    /**
     * Casts the visitor to DetailsScreen.JourneyVisitor; any other Visitor type throws
     * ClassCastException.
     */
    @Override
    public void accept(ExecutorVisitor executorVisitor, Visitor visitor) {
        ((DetailsScreen.JourneyVisitor) visitor).visit(this);
    }

    @Override
    public ProductStatus getProductStatus() {
        return null;
    }

    /**
     * Returns an immutable empty list, so iterating needs no null check.
     */
    @Override
    public List<String> getRemarks() {
        return Collections.emptyList();
    }

    @Override
    public boolean isReplacement() {
        return false;
    }

    @Override
    public String getAdminCode() {
        return null;
    }

    @Override
    public String getOperator() {
        return null;
    }

    @Override
    public int getStartIndex() {
        return -1;
    }

    /**
     * Overrides StubLeg's getName with the same "-".
     */
    @Override
    public String getName() {
        return "-";
    }

    @Override
    public boolean isPartial() {
        return false;
    }

    @Override
    public String getDirection() {
        return null;
    }

    /**
     * Empty body, so the callback is never invoked.
     */
    @Override
    public void requestDetails(ExecutorVisitor executorVisitor, Callback callback) {}
}
