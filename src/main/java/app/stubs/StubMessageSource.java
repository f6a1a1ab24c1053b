/*
 * Placeholder Journey whose name is "-", whose products are fresh StyleBuilder objects, and whose
 * other text fields are null, with no messages, remarks or routes. StubStop extends it to form the
 * single entry of StubStationList. Detail requests do nothing, and accept works only with a
 * DetailsScreen.JourneyVisitor.
 */
package app.stubs;

import de.talnolor.data.TalnolorDataTypes;

import app.model2.Group2;
import app.model2.Icon;
import app.model2.Ident;
import app.model2.Journey;
import app.model2.Notice;
import app.model2.ProductStatus;
import app.model2.RouteProduct;
import app.model2.RouteSet;
import app.core.model2.SimpleIcon;
import app.core.model2.impl.StyleBuilder;
import app.core.model2.visitor.Callback;
import app.core.model2.visitor.Visitor;
import app.net.ExecutorVisitor;
import app.core.ui.screens.DetailsScreen;

import java.util.Collections;
import java.util.List;

public class StubMessageSource implements Journey {
    @Override
    public void requestDetails(ExecutorVisitor executorVisitor, Callback callback) {}

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public RouteProduct getProduct() {
        return new StyleBuilder();
    }

    @Override
    public boolean isPartial() {
        return false;
    }

    /**
     * Casts the visitor to DetailsScreen.JourneyVisitor and visits this object; any other Visitor
     * type throws ClassCastException.
     */
    @Override
    public void accept(ExecutorVisitor executorVisitor, Visitor visitor) {
        ((DetailsScreen.JourneyVisitor) visitor).visit(this);
    }
    @Override
    public RouteProduct getDisplayProduct() {
        return new StyleBuilder();
    }

    @Override
    public String getCategory() {
        return null;
    }

    /**
     * Unlike StubLeg, all three icon arguments are null here.
     */
    @Override
    public Icon getIcon() {
        return new SimpleIcon(null, null, null);
    }

    @Override
    public String getName() {
        return "-";
    }

    /**
     * Returns null for every index, consistent with the message count of 0.
     */
    @Override
    public Notice getMessage(int i) {
        return null;
    }

    /**
     * Returns an immutable empty list, so callers can iterate without a null check, but adding to
     * it throws UnsupportedOperationException.
     */
    @Override
    public List<String> getRemarks() {
        return Collections.emptyList();
    }

    @Override
    public String getAdminCode() {
        return null;
    }

    @Override
    public String getLineNumber() {
        return null;
    }

    @Override
    public Ident getIdent() {
        return null;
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
    public String getOrigin() {
        return null;
    }

    @Override
    public String getTrainNumber() {
        return null;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return null;
    }

    @Override
    public String getOperator() {
        return null;
    }

    @Override
    public String getLongName() {
        return null;
    }

    @Override
    public boolean isReplacement() {
        return false;
    }

    @Override
    public ProductStatus getProductStatus() {
        return null;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public int getCategoryCode() {
        return 0;
    }

    @Override
    public String getDestination() {
        return null;
    }

    @Override
    public String getJourneyId() {
        return null;
    }

    @Override
    public String getDirection() {
        return null;
    }
}
