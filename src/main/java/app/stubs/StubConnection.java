/*
 * Placeholder Connection that returns fixed, mostly empty values, so code that consumes a
 * connection can run without real data. It describes a two-section trip whose departure and
 * arrival are both the shared StubLocation. Its sections and tariff come from StubRegistry, so
 * every caller sees the same shared instances. Message methods are inherited from StubMessages and
 * report none.
 */
package app.stubs;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;

import app.model2.Connection;
import app.model2.JourneyTime;
import app.model2.LineInfo;
import app.model2.Measure;
import app.model2.OperatingDay;
import app.model2.Stop2;
import app.model2.TariffSource;
import app.model2.TripSegment;
import app.core.model2.impl.SimpleMeasure;

public class StubConnection extends StubMessages implements Connection {
    @Override
    public boolean hasRealtime() {
        return false;
    }

    @Override
    public boolean isSaved() {
        return false;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return null;
    }

    @Override
    public boolean isSubscribed() {
        return false;
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        return null;
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public OperatingDay getOperatingDay() {
        return null;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return null;
    }

    @Override
    public String getChecksum() {
        return null;
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getGisType() {
        return null;
    }

    @Override
    public int getDistance() {
        return 0;
    }

    @Override
    public TariffSource getTariff() {
        return StubRegistry.tariff;
    }

    @Override
    public String getReconstructionKey() {
        return null;
    }

    /**
     * Returns -1, which lies outside the section range 0..1 reported by getSectionCount.
     */
    @Override
    public int getSelectedIndex() {
        return -1;
    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        return null;
    }

    /**
     * Must agree with getSection, where indices 0 and 1 are the two sections.
     */
    @Override
    public int getSectionCount() {
        return 2;
    }

    /**
     * Builds a new zero-valued measure on every call, so results are equal in content but are not
     * the same object.
     */
    @Override
    public Measure getMeasure() {
        return new SimpleMeasure(Integer.valueOf(0), 0.0d);
    }

    @Override
    public int getWalkDistance() {
        return 0;
    }

    /**
     * Ignores its argument, so getTariff keeps returning the shared StubRegistry.tariff.
     */
    @Override
    public void setTariff(TariffSource tariff) {}

    @Override
    public LineInfo getLine() {
        return null;
    }

    @Override
    public String getConnectionId() {
        return null;
    }

    @Override
    public int getChangeCount() {
        return 0;
    }

    @Override
    public int getWaitTime() {
        return 0;
    }

    @Override
    public Stop2 getDeparture() {
        return StubRegistry.location;
    }

    @Override
    public Stop2 getArrival() {
        return StubRegistry.location;
    }

    /**
     * Index 0 gives the shared StubJourney, and every other index, including out-of-range ones
     * such as 5 or -1, gives the shared StubRoute, so no index throws.
     */
    @Override
    public TripSegment getSection(int idx) {
        if (idx == 0) {
            return StubRegistry.journey;
        }
        return StubRegistry.route;
    }

    @Override
    public JourneyTime getJourneyTime() {
        // Builds a fresh JourneyTime on each call.
        return new JourneyTime();
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        return TalnolorDataTypes.ReservationState.UNKNOWN;
    }

    @Override
    public int getDuration() {
        return 5;
    }
}
