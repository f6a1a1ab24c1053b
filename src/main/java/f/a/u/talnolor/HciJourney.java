/*
 * Wraps one raw HCI journey together with the answer's common lists as a journey part. The
 * constructor converts the journey's stop list once into ConnectionWrapperState objects. Those
 * objects back the first and last stop, the track count and the route set. Product-based names are
 * looked up again in the common product list on each call through product(). Absent parts of the
 * answer (no product, common lists, stops or position) read as null, 0 or empty instead of
 * failing. isDeparted combines the first stop's departure minutes with the parsed journey date.
 */
package f.a.u.talnolor;

import app.core.model2.callback.TreeCallback;
import app.model2.Group2;
import app.model2.Icon;
import app.model2.Ident;
import app.model2.ItemHolder;
import app.model2.ItemList;
import app.model2.JourneyPart;
import app.model2.JourneyTime;
import app.model2.Notice;
import app.model2.OperatingDay;
import app.model2.ProductStatus;
import app.model2.RouteProduct;
import app.model2.RouteSet;
import app.model2.Stop2;
import app.model2.talnolor.JourneyWrapper;
import app.net.ExecutorVisitor;
import app.rss.callback.Callback;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.messaging.FcmExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A journey (one vehicle's trip) of an HCI answer: its product from the common lists, its stops,
 * its current position and the day it runs on.
 */
public class HciJourney implements JourneyPart {
    public final HCIJourney journey;
    public final HCICommon common;
    /**
     * This list stays empty when the answer has no stop list for the journey.
     */
    public final List<ConnectionWrapperState> stops = new ArrayList<>();
    /**
     * The timestamp is only stored by setTimestamp; nothing in this class reads it.
     */
    public long timestamp;

    public HciJourney(HCIJourney journey, HCICommon common) {
        this.journey = journey;
        this.common = common;
        if (journey.getStopL() != null) {
            for (HCIJourneyStop stop : journey.getStopL()) {
                stops.add(ConnectionWrapper.state(stop, common));
            }
        }
    }

    public HCIProduct product() {
        // Without common lists, every product-derived value below is null, or 0 for the product
        // class.
        return common != null ? FcmExecutors.getOrNull(common.getProdL(), journey.getProdX()) : null;
    }

    @Override
    public String getName() {
        HCIProduct product = product();
        return product != null ? product.getName() : null;
    }

    @Override
    public String getOperatorName() {
        HCIProduct product = product();
        // The product's oprX selects an entry of the common operator list. The lookup runs twice:
        // once to test for null, and once to read the name.
        return product != null && common.getOpL() != null && FcmExecutors.getOrNull(common.getOpL(), product.getOprX()) != null
                ? FcmExecutors.getOrNull(common.getOpL(), product.getOprX()).getName() : null;
    }

    @Override
    public String getLineName() {
        HCIProduct product = product();
        return product != null ? product.getNameS() : null;
    }

    @Override
    public String getSecondaryName() {
        // The secondary name is the same short line name as getLineName.
        return getLineName();
    }

    @Override
    public String getLineId2() {
        HCIProduct product = product();
        return product != null ? product.getPid() : null;
    }

    @Override
    public String getDisplayName() {
        return getName();
    }

    @Override
    public int getProductClass() {
        HCIProduct product = product();
        return product != null ? product.getCls() : 0;
    }

    @Override
    public ProductStatus getStatus() {
        return null;
    }

    @Override
    public String getPid() {
        // getPid and getLineId2 both give the product's pid.
        return getLineId2();
    }

    @Override
    public String getCategory() {
        // The category is the product's full name, the same as getName and getDisplayName.
        return getName();
    }

    @Override
    public String getNumber() {
        HCIProduct product = product();
        return product != null ? product.getNumber() : null;
    }

    @Override
    public Icon getIcon() {
        final String name = getName();
        // Unlike a connection section's icon, the text here is the direction, not the short line
        // name.
        final String direction = getDirection();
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
    public void loadProducts(ExecutorVisitor executor, Callback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public Ident getIdent() {
        // A new JourneyWrapper is made from the journey id on each call.
        return new JourneyWrapper(journey.getJid());
    }

    @Override
    public String getDirection() {
        return journey.getDirTxt();
    }

    @Override
    public Group2 getGroup() {
        return null;
    }

    @Override
    public RouteProduct getFirstProduct() {
        return null;
    }

    @Override
    public RouteProduct getLastProduct() {
        return null;
    }

    @Override
    public String getFooter() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return getDirection();
    }

    @Override
    public RouteSet getRouteSet() {
        // a board or trip answer names the journey without its stops; journey details list them
        return stops.isEmpty() ? null : new JourneyRoute(this);
    }

    @Override
    public List<String> getNotices() {
        return Collections.emptyList();
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // Only two states arise: CANCEL for a cancelled journey, and NOINFO otherwise.
        return journey.getIsCncl() ? TalnolorDataTypes.ProblemState.CANCEL : TalnolorDataTypes.ProblemState.NOINFO;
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
    public boolean isCancelled() {
        return journey.getIsCncl();
    }

    @Override
    public void loadTree(ExecutorVisitor executor, TreeCallback treeExpansionCallback) {
    }

    /** The day the journey runs on. */
    @Override
    public JourneyTime getTimeInfo() {
        return FcmExecutors.parseTalnolorDate(journey.getDate());
    }

    @Override
    public Stop2 getFirstStop() {
        return stops.isEmpty() ? null : stops.get(0);
    }

    @Override
    public Stop2 getLastStop() {
        return stops.isEmpty() ? null : stops.get(stops.size() - 1);
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The vehicle's position as the server reported it. */
    @Override
    public GeoPoint getPointAt(long location, int[] position, boolean ignoreTime) {
        // All three arguments are ignored. The point is built with the position's Y first and X
        // second, and it is null when the answer has no position.
        return journey.getPos() != null ? new GeoPoint(journey.getPos().getY(), journey.getPos().getX()) : null;
    }

    @Override
    public int getDistance() {
        return 0;
    }

    @Override
    public ItemList<OperatingDay> getMessages() {
        // A new empty list is made on each call: size is 0 and every get throws.
        return new ItemList<OperatingDay>() {
            @Override
            public ItemHolder<OperatingDay> get(int index) {
                throw new IndexOutOfBoundsException("no operating days");
            }

            @Override
            public int size() {
                return 0;
            }
        };
    }

    @Override
    public int getTrackCount() {
        return stops.size();
    }

    /** Whether the first stop's departure lies before now on the journey's day. */
    @Override
    public boolean isDeparted() {
        Stop2 first = getFirstStop();
        JourneyTime day = getTimeInfo();
        // Without a first stop, a parsed day or a departure time, the journey counts as not
        // departed.
        if (first == null || day == null || first.getDepartureMinutes() < 0) {
            return false;
        }
        // The freshly made JourneyTime stands for now.
        JourneyTime now = new JourneyTime();
        // Both moments are put on one minute scale: day count times 1440 plus the minute of the
        // day. For example, day 100 with a first departure at minute 600 gives a start of 144600.
        // Now at 1015 on day 100 gives 144000 + 600 + 15 = 144615, so the journey has departed.
        long start = day.getDayCount() * 1440L + first.getDepartureMinutes();
        int hourMinute = now.getHourMinuteValue();
        // The hhmm value is split into hours and minutes first, because adding it as a number of
        // minutes would misplace every time after the first hour.
        return now.getDayCount() * 1440L + hourMinute / 100 * 60 + hourMinute % 100 >= start;
    }

    @Override
    public Notice getMessage(int index) {
        throw new IndexOutOfBoundsException("no messages");
    }

    @Override
    public int getMessageCount() {
        return 0;
    }
}
