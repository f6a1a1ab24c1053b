package f.a.u.talnolor;

import app.main.model.hci.HciTariff;
import app.main.model.hci.HciTripConnection;
import app.model2.Connection;
import app.model2.JourneyTime;
import transit.app.data.schedule.ServiceDaysOperatingDay;
import app.model2.LineInfo;
import app.model2.Measure;
import app.model2.Notice;
import app.model2.OperatingDay;
import app.model2.Stop2;
import app.model2.TariffSource;
import app.model2.TripSegment;
import app.request.hci.HciLocationParser;

import de.talnolor.data.Location;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.messaging.FcmExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection of a trip search or reconstruction answer: its sections, first and last stop, the
 * day it runs on and the reconstruction key that finds it again.
 */
public class ConnectionWrapper implements HciTripConnection {
    public final HCIConnection connection;
    public final HCICommon common;
    public final ConnectionWrapperState departure;
    public final ConnectionWrapperState arrival;
    public final List<HciConnection> sections = new ArrayList<>();
    public int index;
    public TariffSource tariff;

    public ConnectionWrapper(HCIConnection connection, HCICommon common) {
        this.connection = connection;
        this.common = common;
        this.departure = state(connection.getDep(), common);
        this.arrival = state(connection.getArr(), common);
        if (connection.getSecL() != null) {
            for (HCIConSection section : connection.getSecL()) {
                sections.add("JNY".equals(section.getType()) && section.getJny() != null
                        ? new HciConnection.Ride(section, common, sections.size())
                        : "WALK".equals(section.getType()) ? new HciConnection.Walk(section, common, sections.size())
                        : new HciConnection(section, common, sections.size()));
            }
        }
        if (connection.getTrfRes() != null) {
            tariff = new HciTariff(connection.getTrfRes());
        }
    }

    /** The stop with its location from the answer's common location list (null without a stop). */
    public static ConnectionWrapperState state(HCIJourneyStop stop, HCICommon common) {
        if (stop == null) {
            return null;
        }
        HCILocation hci = common != null ? FcmExecutors.getOrNull(common.getLocL(), stop.getLocX()) : null;
        Location location = hci != null ? HciLocationParser.toLocation(hci) : null;
        return new ConnectionWrapperState(location, stop);
    }

    public ConnectionWrapperState getState() {
        return departure;
    }

    public ConnectionWrapperState getDestinationState() {
        return arrival;
    }

    public String getId() {
        return connection.getCid();
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    public TripSegment getSection(int index) {
        return sections.get(index);
    }

    public int getSegmentCount() {
        return sections.size();
    }

    public TripSegment getSegment(int index) {
        return sections.get(index);
    }

    @Override
    public TripSegment getPart(int index) {
        return sections.get(index);
    }

    @Override
    public Stop2 getDepartureStop() {
        return departure;
    }

    @Override
    public Stop2 getArrivalStop() {
        return arrival;
    }

    @Override
    public ConnectionWrapperState getDeparture() {
        return departure;
    }

    @Override
    public ConnectionWrapperState getArrival() {
        return arrival;
    }

    /** The day the connection runs on (its times count from that day). */
    @Override
    public JourneyTime getTime() {
        return FcmExecutors.parseTalnolorDate(connection.getDate());
    }

    @Override
    public String getName() {
        return getTitleText();
    }

    @Override
    public int getDelay() {
        return departure != null ? departure.getDepartureDelay() : 0;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        if (isCancelled()) {
            return TalnolorDataTypes.ProblemState.CANCEL;
        }
        if (departure == null || departure.stop.getDTimeR() == null) {
            return TalnolorDataTypes.ProblemState.NOINFO;
        }
        int delay = getDelay();
        return delay > 0 ? TalnolorDataTypes.ProblemState.TOOLATE : delay < 0 ? TalnolorDataTypes.ProblemState.TOOEARLY : TalnolorDataTypes.ProblemState.INTIME;
    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        return TalnolorDataTypes.ConnectionErrorType.OK;
    }

    @Override
    public void setTariff(TariffSource tariff) {
        this.tariff = tariff;
    }

    @Override
    public TariffSource getTariff() {
        return tariff;
    }

    @Override
    public boolean isBookable() {
        return false;
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        return TalnolorDataTypes.ReservationState.UNKNOWN;
    }

    @Override
    public Measure getMeasure() {
        return null;
    }

    /** The day of the answer the connection runs on (the answer names no other service days). */
    @Override
    public OperatingDay getOperatingDay() {
        JourneyTime day = getTime();
        return day == null ? null : new ServiceDaysOperatingDay(day, day, "1", day.formatDate());
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public int getChangeCount() {
        return connection.getChg();
    }

    @Override
    public int getTransferCount() {
        return connection.getChg();
    }

    @Override
    public int getSequence() {
        return index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public LineInfo getLineInfo() {
        return null;
    }

    @Override
    public boolean isCancelled() {
        for (HciConnection section : sections) {
            if (section.isCancelled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getDistance() {
        return 0;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return TalnolorDataTypes.ChangeRating.NO_INFO;
    }

    @Override
    public String getTitleText() {
        String from = departure != null && departure.getLocation() != null ? departure.getLocation().getName() : "";
        String to = arrival != null && arrival.getLocation() != null ? arrival.getLocation().getName() : "";
        return from + " - " + to;
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        return TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;
    }

    @Override
    public String getNote() {
        return null;
    }

    @Override
    public boolean isBooked() {
        return false;
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getGisType() {
        return TalnolorDataTypes.ConnectionGisType.UNKNOWN;
    }

    @Override
    public String getReconstructionKey() {
        return connection.getCtxRecon();
    }

    /** The same trip, as a reload of it is: the same reconstruction key. */
    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof ConnectionWrapper && getReconstructionKey() != null
                && getReconstructionKey().equals(((ConnectionWrapper) o).getReconstructionKey());
    }

    @Override
    public int hashCode() {
        return getReconstructionKey() != null ? getReconstructionKey().hashCode() : System.identityHashCode(this);
    }

    /** No interchange is marked in the answer. */
    @Override
    public int getInterchangeIndex() {
        return -1;
    }

    @Override
    public int getLoad() {
        return 0;
    }

    @Override
    public int getMinChangeTime() {
        return 0;
    }

    /** The number of sections whose departure or arrival platform changed. */
    @Override
    public int getPlatformChange() {
        int count = 0;
        for (HciConnection section : sections) {
            if ((section.departure != null && section.departure.isPlatformChanged()) || (section.arrival != null && section.arrival.isPlatformChanged())) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean isAccessible() {
        return false;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public Notice getMessage(int i) {
        throw new IndexOutOfBoundsException("no messages");
    }
}
