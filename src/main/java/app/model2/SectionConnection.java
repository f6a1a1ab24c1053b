/*
 * Presents a single TripSegment as a one-section Connection, so that a way can appear in a
 * connection list. Stops, interchange index and distance are copied from the segment at
 * construction. Messages, name and sequence are read from the segment on each call. Everything
 * else returns a fixed value: no route time, delays of -1, no tariff and no line info. The fixed
 * key "MASTERCON-0" makes ConnectionComparator put it ahead of every other connection.
 */
package app.model2;

import app.model2.measure.DefaultMeasure;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;

/**
 * A wrapper for TripSegments where a way should be displayed as a connection
 */
public final class SectionConnection implements Connection {

	public final Stop2 departureStop;
	public final Stop2 arrivalStop;
	public final int interchangeIndex;
	public final int distance;
	public final TripSegment section;

	/**
	 * Stops and distance are read once here, while messages, name and sequence are read from the
	 * segment on every call.
	 */
	public SectionConnection(TripSegment section) {
		this.section = section;
		this.departureStop = section.getDepartureStop();
		this.arrivalStop = section.getArrivalStop();
		// An interchange index of -1 from the segment is stored as 0; other values are kept as
		// they are.
		this.interchangeIndex = section.getInterchangeIndex() == -1 ? 0 : section.getInterchangeIndex();
		this.distance = section.getDistance();
	}

	@Override
	public Measure createState() {
		// Returns a new DefaultMeasure on each call, and getMeasure goes through here, so no two
		// callers share one measure.
		return new DefaultMeasure();
	}


	@Override
	public String getKey() {
		// Every instance returns this key; ConnectionComparator sorts it first and treats two such
		// connections as equal.
		return "MASTERCON-0";
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public JourneyTime getRoute() {
		// There is no route time, and getTime returns this same null; ConnectionComparator orders
		// these connections only by key, never by time.
		return null;
	}

	@Override
	public Stop2 getDepartureStop() {
		return departureStop;
	}

	@Override
	public int getDepartureDelay() {
		// -1 marks missing delay data, and getDelay passes it on.
		return -1;
	}

	@Override
	public Stop2 getArrivalStop() {
		return arrivalStop;
	}

	@Override
	public int getArrivalDelay() {
		return -1;
	}

	@Override
	public int getInterchangeIndex() {
		return interchangeIndex;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public String getReconstructionKey() {
		return null;
	}

	@Override
	public String getReconstructionString() {
		return null;
	}

	@Override
	public int getLoad() {
		return 0;
	}

	@Override
	public int getMessageCount() {
		return section.getMessageCount();
	}

	@Override
	public Notice getMessage(int item) {
		return section.getMessage(item);
	}

	@Override
	public boolean isRealtime() {
		return false;
	}

	@Override
	public TariffSource getTariff() {
		return null;
	}

	/**
	 * The tariff is ignored, so getTariff stays null.
	 */
	@Override
	public void setTariff(TariffSource tariff) {

	}

	@Override
	public OperatingDay getTrip() {
		return null;
	}

	@Override
	public TripSegment getSection(int item) {
		// The index is ignored: every index, including an out-of-range one, returns the one
		// section, and getPart does the same; getSectionCount is 1.
		return section;
	}

	@Override
	public int getDistance() {
		return distance;
	}

	@Override
	public TalnolorDataTypes.Alternatives getAlternatives() {
		return TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;
	}

	@Override
	public TalnolorDataTypes.ReservationState getReservationState() {
		return TalnolorDataTypes.ReservationState.UNKNOWN;
	}

	@Override
	public TalnolorDataTypes.ProblemState getProblemState() {
		return null;
	}

	@Override
	public TalnolorDataTypes.ChangeRating getChangeRating() {
		return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
	}

	@Override
	public TalnolorDataTypes.ConnectionErrorType getErrorType() {
		return TalnolorDataTypes.ConnectionErrorType.OK;
	}

	@Override
	public TalnolorDataTypes.ConnectionGisType getGisType() {
		TalnolorDataTypes.ConnectionGisType type;
		Vehicle v;
		// Only a segment that is also a Vehicle has a transport type; anything else is UNKNOWN.
		if (section instanceof Vehicle) {
			v = (Vehicle) section;
			TalnolorDataTypes.IVGisType ivType = v.getType();
			// cases by the ordinal of the individual transport type
			switch (ivType == null ? -1 : ivType.ordinal()) {
				// A null type maps to -1 and so to UNKNOWN. Ordinals 4, 6 and 7 all give CARONLY,
				// and unlisted ordinals such as 0 and 2 give UNKNOWN.
				case 1:
					type = TalnolorDataTypes.ConnectionGisType.WALKONLY;
					break;
				case 3:
					type = TalnolorDataTypes.ConnectionGisType.BIKEONLY;
					break;
				case 4:
					type = TalnolorDataTypes.ConnectionGisType.CARONLY;
					break;
				case 5:
					type = TalnolorDataTypes.ConnectionGisType.PARKRIDE;
					break;
				case 6:
				case 7:
					type = TalnolorDataTypes.ConnectionGisType.CARONLY;
					break;
				default:
					type = TalnolorDataTypes.ConnectionGisType.UNKNOWN;
					break;
			}

		}
		else {
			type = TalnolorDataTypes.ConnectionGisType.UNKNOWN;
		}

		return type;
	}

	@Override
	public LineInfo getLineInfo() {
		return null;
	}

	@Override
	public int getMinChangeTime() {
		return 1;
	}

	@Override
	public int getPlatformChange() {
		return 0;
	}

	@Override
	public boolean isAccessible() {
		return false;
	}

	// The Connection names of what the one section gives.

	@Override
	public String getName() {
		return section.getName();
	}

	@Override
	public int getDelay() {
		return getDepartureDelay();
	}

	@Override
	public boolean isBookable() {
		return false;
	}

	@Override
	public Stop2 getDeparture() {
		return departureStop;
	}

	@Override
	public Stop2 getArrival() {
		return arrivalStop;
	}

	@Override
	public Measure getMeasure() {
		return createState();
	}

	@Override
	public OperatingDay getOperatingDay() {
		return getTrip();
	}

	@Override
	public int getStatus() {
		return 0;
	}

	@Override
	public TripSegment getPart(int index) {
		return getSection(index);
	}

	@Override
	public int getSectionCount() {
		return 1;
	}

	@Override
	public int getChangeCount() {
		return 0;
	}

	@Override
	public int getTransferCount() {
		return 0;
	}

	@Override
	public int getSequence() {
		return section.getSequence();
	}

	@Override
	public int getIndex() {
		return 0;
	}

	@Override
	public JourneyTime getTime() {
		return getRoute();
	}

	@Override
	public String getTitleText() {
		return getText();
	}

	@Override
	public String getNote() {
		return null;
	}

	@Override
	public boolean isBooked() {
		return false;
	}
}
