package f.a.u.talnolor;

import app.core.data.JourneySection;
import app.core.data.JourneyStop;
import app.model2.Icon;
import app.model2.ItemList;
import app.model2.Journey;
import app.model2.NavigationStep;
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

import java.util.Vector;
import de.talnolor.messaging.FcmExecutors;

/**
 * One section of a connection from a trip search answer: a ride on a journey (JNY) or a walk.
 * Its stops are the section's departure and arrival; the product comes from the answer's common
 * product list.
 */
public class HciConnection implements TripSegment {
    public final HCIConSection section;
    public final HCICommon common;
    public final int sequence;
    public final ConnectionWrapperState departure;
    public final ConnectionWrapperState arrival;
    public RoutePath path;

    public HciConnection(HCIConSection section, HCICommon common, int sequence) {
        this.section = section;
        this.common = common;
        this.sequence = sequence;
        this.departure = ConnectionWrapper.state(section.getDep(), common);
        this.arrival = ConnectionWrapper.state(section.getArr(), common);
    }

    public boolean isJourney() {
        return "JNY".equals(section.getType()) && section.getJny() != null;
    }

    public HCIProduct hciProduct() {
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
        final String direction = isJourney() ? section.getJny().getDirTxt() : null;
        return new Icon() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getText() {
                return direction;
            }
        };
    }

    @Override
    public int getDurationMinutes() {
        if (departure == null || arrival == null || departure.getDepartureMinutes() < 0 || arrival.getArrivalMinutes() < 0) {
            return 0;
        }
        return arrival.getArrivalMinutes() - departure.getDepartureMinutes();
    }

    @Override
    public boolean isPassable(boolean departure) {
        ConnectionWrapperState stop = departure ? this.departure : arrival;
        return stop != null && !(departure ? stop.isDepartureCancelled() : stop.isArrivalCancelled());
    }

    @Override
    public boolean isCancelled() {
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
        throw new IndexOutOfBoundsException("no messages");
    }

    /**
     * A ride on a journey: a journey section of its connection (a walk is none), whose stops are
     * the section's own; journey details set on it (kept over a reload of the trip) replace the
     * section's.
     */
    public static class Ride extends HciConnection implements JourneySection {
        private Journey details;

        public Ride(HCIConSection section, HCICommon common, int sequence) {
            super(section, common, sequence);
        }

        @Override
        public boolean hasStopInfo() {
            return getStopCount() > 0;
        }

        @Override
        public int getStopCount() {
            return section.getJny().getStopL() != null ? section.getJny().getStopL().size() : 0;
        }

        @Override
        public JourneyStop getStop(int index) {
            return ConnectionWrapper.state(section.getJny().getStopL().get(index), common);
        }

        @Override
        public Journey getJourneyDetails() {
            return details != null ? details : super.getJourneyDetails();
        }

        @Override
        public void setJourneyDetails(Journey details) {
            this.details = details;
        }
    }

    /**
     * A walk: its length and directions come from the section's way (gis); it has no stops of its
     * own and nothing more to load.
     */
    public static class Walk extends HciConnection implements Vehicle {
        public Walk(HCIConSection section, HCICommon common, int sequence) {
            super(section, common, sequence);
        }

        @Override
        public int getDistance() {
            return section.getGis() != null ? section.getGis().getDist() : 0;
        }

        @Override
        public Route getRoute() {
            return null;
        }

        @Override
        public TalnolorDataTypes.IVGisType getType() {
            return TalnolorDataTypes.IVGisType.WALK;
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
            return getNavigationElements() != null;
        }

        @Override
        public boolean isNavigationFinished() {
            return true;
        }

        @Override
        public Vector<RouteSection> getRouteSections() {
            return null;
        }

        @Override
        public Vector<NavigationStep> getNavigationElements() {
            if (section.getGis() == null || section.getGis().getInstL() == null) {
                return null;
            }
            Vector<NavigationStep> steps = new Vector<>();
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
            return true;
        }

        @Override
        public Vector<StopPass> getStops() {
            return new Vector<>();
        }

        @Override
        public void setStops(Vector<StopPass> stops) {
        }
    }
}
