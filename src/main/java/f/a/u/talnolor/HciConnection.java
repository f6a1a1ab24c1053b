/*
 * Wraps one section of an HCI connection as a trip segment. The constructor turns the section's
 * departure and arrival stops into ConnectionWrapperState objects through ConnectionWrapper.state.
 * Most segment answers are derived from those two objects or from the section's journey. A section
 * counts as a ride only when its type is JNY and it carries a journey, and product lookups happen
 * only then. Ride adds the Trip2 view, backed by an HciJourney built from the same journey. Walk
 * adds the Vehicle view, built from the section's gis data.
 */
package f.a.u.talnolor;

import app.core.data.Frequency;
import app.core.model2.callback.TreeCallback;
import app.model2.Group2;
import app.model2.Icon;
import app.model2.Ident;
import app.model2.ItemList;
import app.model2.Journey;
import app.model2.JourneyTime;
import app.model2.Named;
import app.model2.NavigationStep;
import app.model2.OperatingDay;
import app.model2.ProductStatus;
import app.model2.Route;
import app.model2.RouteSection;
import app.model2.RouteSet;
import app.model2.Stop2;
import app.model2.StopPass;
import app.model2.Trip2;
import app.model2.Vehicle;
import app.model2.Notice;
import app.model2.RouteInfo;
import app.model2.RouteProduct;
import app.model2.Route;
import app.model2.RoutePath;
import app.model2.RouteSection;
import app.model2.StopPass;
import app.model2.TripSegment;
import app.model2.Vehicle;
import app.net.ExecutorVisitor;
import app.rss.callback.Callback;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.messaging.FcmExecutors;

import java.util.List;
import java.util.Vector;

/**
 * One section of a connection from a trip search answer: a ride on a journey (JNY) or a walk.
 * Its stops are the section's departure and arrival; the product comes from the answer's common
 * product list.
 */
public class HciConnection implements TripSegment {
    public final HCIConSection section;
    public final HCICommon common;
    /**
     * This is the section's position within its connection. Ride also returns it as its position
     * and its index.
     */
    public final int sequence;
    public final ConnectionWrapperState departure;
    public final ConnectionWrapperState arrival;
    /**
     * The path is set only through setPath and stays null until then.
     */
    public RoutePath path;

    public HciConnection(HCIConSection section, HCICommon common, int sequence) {
        this.section = section;
        this.common = common;
        this.sequence = sequence;
        // Both stops are built once here, so getDeparture and getArrival return the same objects
        // on every call.
        this.departure = ConnectionWrapper.state(section.getDep(), common);
        this.arrival = ConnectionWrapper.state(section.getArr(), common);
    }

    public boolean isJourney() {
        // The type alone is not enough. A JNY section without a journey object is handled like a
        // walk, which keeps the getJny() calls guarded by this test from dereferencing null.
        return "JNY".equals(section.getType()) && section.getJny() != null;
    }

    public HCIProduct hciProduct() {
        // The journey's prodX selects an entry of the common product list. With no journey or no
        // common lists, no lookup is done and the result is null.
        return isJourney() && common != null ? FcmExecutors.getOrNull(common.getProdL(), section.getJny().getProdX()) : null;
    }

    /** The id of the section's journey (for its route and details); null for a walk. */
    public String getLocationId() {
        return isJourney() ? section.getJny().getJid() : null;
    }

    /** The journey this section rides on (null for a walk), with the stops of the section. */
    public Journey getJourneyDetails() {
        return isJourney() ? new HciJourney(section.getJny(), common) : null;
    }

    /** The context of a partial search from this section's departure side (or else its arrival side). */
    public String getPartialSearchContext(boolean departure) {
        return FcmExecutors.getPartialSearchContext(section, departure);
    }

    @Override
    public String getName() {
        HCIProduct product = hciProduct();
        // Without a product, the raw section type is used as the name. For example, a TRSF section
        // is named "TRSF".
        return product != null ? product.getName() : section.getType();
    }

    @Override
    public ConnectionWrapperState getDeparture() {
        return departure;
    }

    @Override
    public ConnectionWrapperState getArrival() {
        return arrival;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public int getDistance() {
        return 0;
    }

    @Override
    public int getLegCount() {
        return 1;
    }

    @Override
    public Icon getIcon() {
        final String name = getName();
        HCIProduct product = hciProduct();
        // The icon text prefers the product's short name. Without one, it repeats the full name,
        // so both icon fields can be equal. Both values are captured when the icon is made.
        final String lineName = product != null && product.getNameS() != null ? product.getNameS() : name;
        return new Icon() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getText() {
                return lineName;
            }
        };
    }

    @Override
    public int getDurationMinutes() {
        // The result is 0, not -1, when either stop or its time is missing. For example, a
        // departure at minute 600 and an arrival at minute 645 give 45.
        if (departure == null || arrival == null || departure.getDepartureMinutes() < 0 || arrival.getArrivalMinutes() < 0) {
            return 0;
        }
        return arrival.getArrivalMinutes() - departure.getDepartureMinutes();
    }

    @Override
    public boolean isPassable(boolean departure) {
        // The boolean parameter shadows the departure field, hence this.departure. The same flag
        // picks both the stop and which of its cancel flags is read.
        ConnectionWrapperState stop = departure ? this.departure : arrival;
        return stop != null && !(departure ? stop.isDepartureCancelled() : stop.isArrivalCancelled());
    }

    @Override
    public boolean isCancelled() {
        // Only a journey section can be cancelled, so a walk is always false here. Cancellations
        // of single stops are reported through isPassable instead.
        return isJourney() && section.getJny().getIsCncl();
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /** No product details (line style and colours) are read from the answer. */
    @Override
    public RouteProduct getFirstProduct() {
        return null;
    }

    @Override
    public RouteProduct getLastProduct() {
        return null;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return TalnolorDataTypes.ChangeRating.NO_INFO;
    }

    @Override
    public ItemList<RouteInfo> getAttributes() {
        // This delegates to the departure stop, whose list is always empty.
        return departure.getAttributes();
    }

    @Override
    public int getStartIndex() {
        return departure != null ? departure.getStopIndex() : -1;
    }

    @Override
    public int getEndIndex() {
        return arrival != null ? arrival.getStopIndex() : -1;
    }

    /** The section came with its stops, so there is nothing more to load. */
    @Override
    public void loadDetails(ExecutorVisitor executor, Callback callback) {
        // Completion is reported at once, on the caller's thread, before this method returns. A
        // null callback is accepted.
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public void setPath(RoutePath path) {
        this.path = path;
    }

    @Override
    public RoutePath getPath() {
        return path;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public Notice getMessage(int i) {
        // This matches getMessageCount of 0: any index throws.
        throw new IndexOutOfBoundsException("no messages");
    }

    /**
     * A ride on a journey: a trip of its connection (a walk is none), whose stops are the
     * section's own; its journey's names and product are those of the answer's journey, and
     * journey details set on it (kept over a reload of the trip) replace the section's.
     */
    public static class Ride extends HciConnection implements Trip2 {
        /**
         * Details are null until setJourneyDetails is called. Until then, getJourneyDetails builds
         * a new HciJourney on each call.
         */
        private Journey details;
        /**
         * This is built once from the section's journey, and its stop list backs getStopCount,
         * getCount and getStop.
         */
        public final HciJourney journey;
        public Named named;

        public Ride(HCIConSection section, HCICommon common, int sequence) {
            super(section, common, sequence);
            // The section must carry a journey, because the HciJourney constructor reads that
            // journey's stop list.
            journey = new HciJourney(section.getJny(), common);
        }

        @Override
        public boolean hasStopInfo() {
            return getStopCount() > 0;
        }

        @Override
        public int getStopCount() {
            return journey.stops.size();
        }

        @Override
        public int getCount() {
            return journey.stops.size();
        }

        @Override
        public Stop2 getStop(int index) {
            // The index is passed straight to the list, so an out-of-range index throws
            // IndexOutOfBoundsException.
            return journey.stops.get(index);
        }

        @Override
        public Journey getJourneyDetails() {
            return details != null ? details : super.getJourneyDetails();
        }

        @Override
        public void setJourneyDetails(Journey details) {
            this.details = details;
        }

        @Override
        public Journey getJourney(int index) {
            // The index is ignored, and the same journey is returned for any value.
            return journey;
        }

        @Override
        public boolean hasVisibleStops() {
            // More than two stops means at least one stop lies between the first and the last. For
            // example, 2 stops give false and 3 give true.
            return getCount() > 2;
        }

        @Override
        public Named getNamed() {
            return named;
        }

        @Override
        public void setNamed(Named named) {
            this.named = named;
        }

        @Override
        public int getPosition() {
            return sequence;
        }

        @Override
        public ItemList<String> getNotes() {
            return JourneyRoute.empty();
        }

        @Override
        public Frequency getFrequency() {
            return null;
        }

        @Override
        public String getOperatorName() {
            return journey.getOperatorName();
        }

        @Override
        public String getLineName() {
            return journey.getLineName();
        }

        @Override
        public String getSecondaryName() {
            return journey.getSecondaryName();
        }

        @Override
        public String getLineId2() {
            return journey.getLineId2();
        }

        @Override
        public String getDisplayName() {
            return journey.getDisplayName();
        }

        @Override
        public int getProductClass() {
            return journey.getProductClass();
        }

        @Override
        public ProductStatus getStatus() {
            return null;
        }

        @Override
        public String getPid() {
            return journey.getPid();
        }

        @Override
        public String getCategory() {
            return journey.getCategory();
        }

        @Override
        public String getNumber() {
            return journey.getNumber();
        }

        @Override
        public void loadProducts(ExecutorVisitor executor, Callback callback) {
            journey.loadProducts(executor, callback);
        }

        @Override
        public Ident getIdent() {
            return journey.getIdent();
        }

        @Override
        public String getDirection() {
            return journey.getDirection();
        }

        @Override
        public Group2 getGroup() {
            return null;
        }

        @Override
        public String getFooter() {
            return null;
        }

        @Override
        public String getSubtitle() {
            return journey.getSubtitle();
        }

        @Override
        public RouteSet getRouteSet() {
            // The ride serves as its own route set.
            return this;
        }

        @Override
        public List<String> getNotices() {
            return journey.getNotices();
        }

        @Override
        public TalnolorDataTypes.ProblemState getProblemState() {
            return journey.getProblemState();
        }

        @Override
        public boolean isAccessible() {
            return false;
        }

        @Override
        public boolean isFavorite() {
            return false;
        }

        @Override
        public void loadTree(ExecutorVisitor executor, TreeCallback treeExpansionCallback) {
        }

        @Override
        public ItemList<OperatingDay> getItems() {
            // These are the journey's operating days, which HciJourney always answers with an
            // empty list.
            return journey.getMessages();
        }

        @Override
        public int getLength() {
            return 0;
        }

        @Override
        public boolean isHidden() {
            return false;
        }

        @Override
        public int getIndex() {
            return sequence;
        }

        @Override
        public JourneyTime getTime() {
            // This is the day parsed from the journey's date, and it may be null.
            return journey.getTimeInfo();
        }

        @Override
        public ItemList<String> getRefs() {
            return JourneyRoute.empty();
        }

        @Override
        public ItemList<String> getCodes() {
            return JourneyRoute.empty();
        }

        @Override
        public ItemList<String> getNames() {
            return JourneyRoute.empty();
        }
    }

    /**
     * A walk (or any other section without a journey) between two stops of its connection: its
     * length and directions come from the section's way (gis).
     */
    public static class Walk extends HciConnection implements Vehicle {
        /**
         * The list starts empty and is replaced wholesale by setStops. The caller's vector is kept
         * as it is, not copied.
         */
        public Vector<StopPass> stops = new Vector<>();

        public Walk(HCIConSection section, HCICommon common, int sequence) {
            super(section, common, sequence);
        }

        @Override
        public int getDistance() {
            // The distance comes from the section's gis data and is 0 when there is none.
            return section.getGis() != null ? section.getGis().getDist() : 0;
        }

        @Override
        public Route getRoute() {
            return null;
        }

        @Override
        public TalnolorDataTypes.IVGisType getType() {
            // Only TRSF maps to TRANSFER. Every other type reaching a Walk, including unknown
            // ones, is WALK.
            return "TRSF".equals(section.getType()) ? TalnolorDataTypes.IVGisType.TRANSFER : TalnolorDataTypes.IVGisType.WALK;
        }

        @Override
        public String getOperatorName() {
            return null;
        }

        @Override
        public boolean isAccessible() {
            return false;
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public boolean isReserved() {
            return false;
        }

        @Override
        public boolean hasNavigation() {
            // This builds the whole step list just to test it for null. It is true even when the
            // instruction list is present but empty.
            return getNavigationElements() != null;
        }

        @Override
        public boolean isNavigationFinished() {
            return true;
        }

        @Override
        public Vector<RouteSection> getRouteSections() {
            // A new empty vector is made on each call, so changes to it are not kept.
            return new Vector<>();
        }

        @Override
        public Vector<NavigationStep> getNavigationElements() {
            // Null, rather than an empty vector, signals that the section has no gis data or no
            // instruction list.
            if (section.getGis() == null || section.getGis().getInstL() == null) {
                return null;
            }
            Vector<NavigationStep> steps = new Vector<>();
            // Each instruction string becomes one step with only its text set, in the answer's
            // order.
            for (String text : section.getGis().getInstL()) {
                NavigationStep step = new NavigationStep();
                step.text = text;
                steps.add(step);
            }
            return steps;
        }

        @Override
        public boolean isHidden() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return stops.isEmpty();
        }

        @Override
        public Vector<StopPass> getStops() {
            return stops;
        }

        @Override
        public void setStops(Vector<StopPass> stops) {
            this.stops = stops;
        }
    }
}
