package app.model2;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;

import app.search.support.ConnectionPart;

/**
 * Connection made of TripSegment parts, reached by index through getPart.
 */
public interface Connection extends MessageSource, ConnectionPart {

	String getName();

	int getDelay();

	TalnolorDataTypes.ProblemState getProblemState();

	TalnolorDataTypes.ConnectionErrorType getErrorType();

	/**
	 * The only setter declared on this interface.
	 */
	void setTariff(TariffSource tariff);

	TariffSource getTariff();

	boolean isBookable();

	TalnolorDataTypes.ReservationState getReservationState();

	/**
	 * Re-declared from a super interface with Stop2 as the return type.
	 */
	@Override
	Stop2 getDeparture();

	@Override
	Stop2 getArrival();

	Measure getMeasure();

	OperatingDay getOperatingDay();

	int getStatus();

	TripSegment getPart(int index);

	int getChangeCount();

	int getTransferCount();

	@Override
	int getSequence();

	int getIndex();

	JourneyTime getTime();

	LineInfo getLineInfo();

	boolean isCancelled();

	@Override
	int getDistance();

	TalnolorDataTypes.ChangeRating getChangeRating();

	String getTitleText();

	TalnolorDataTypes.Alternatives getAlternatives();

	String getNote();

	boolean isBooked();

	TalnolorDataTypes.ConnectionGisType getGisType();

	String getReconstructionKey();

	// Further names of the connection's parts and times, as the callers use them.

	/** The number of sections (parts) of the connection. */
	int getSectionCount();

	default int sectionCount() {
		return getSectionCount();
	}

	default TripSegment getSection(int index) {
		return getPart(index);
	}

	default TripSegment getSegment(int index) {
		return getPart(index);
	}

	default int getSegmentCount() {
		return getSectionCount();
	}

	default int getPartCount() {
		return getSectionCount();
	}

	default TripSegment getDepartureSection() {
		return getSectionCount() > 0 ? getPart(0) : null;
	}

	default TripSegment getArrivalSection() {
		return getSectionCount() > 0 ? getPart(getSectionCount() - 1) : null;
	}

	default Stop2 getStartPart() {
		return getDeparture();
	}

	default Stop2 getFirstPart() {
		return getDeparture();
	}

	default Stop2 getFirstStop() {
		return getDeparture();
	}

	default Stop2 getEndPart() {
		return getArrival();
	}

	default Stop2 getLastPart() {
		return getArrival();
	}

	default Stop2 getLastStop() {
		return getArrival();
	}

	default JourneyTime getRoute() {
		return getTime();
	}

	default JourneyTime getDate() {
		return getTime();
	}

	/** How the connection's days are read: from the sections' own dates, or from their departures. */
	class Options {
		public boolean useSectionDates;
	}

	default Options getOptions() {
		return new Options();
	}

	default JourneyTime getDepartureDate() {
		return getTime();
	}

	default JourneyTime getStartInfo() {
		return getTime();
	}

	default JourneyTime getJourneyTime() {
		return getTime();
	}

	default JourneyTime getTimes() {
		return getTime();
	}

	default OperatingDay getTrip() {
		return getOperatingDay();
	}

	default OperatingDay getValidity() {
		return getOperatingDay();
	}

	default Measure createState() {
		return getMeasure();
	}

	default TalnolorDataTypes.ChangeRating getRating() {
		return getChangeRating();
	}

	default String getTitle() {
		return getTitleText();
	}

	default String getText() {
		return getTitleText();
	}

	/** The key a connection is known by: its reconstruction key. */
	default String getKey() {
		return getReconstructionKey();
	}

	default String getId() {
		return getReconstructionKey();
	}

	default String getLocalId() {
		return getReconstructionKey();
	}

	default String getReconstructionString() {
		return getReconstructionKey();
	}

	default int getDepartureDelay() {
		return getDeparture() != null ? getDeparture().getDepartureDelay() : -1;
	}

	default int getArrivalDelay() {
		return getArrival() != null ? getArrival().getArrivalDelay() : -1;
	}

	default boolean isRealtime() {
		return getDepartureDelay() >= 0 || getArrivalDelay() >= 0;
	}

	/** Index of the change that rates the connection's interchanges. */
	int getInterchangeIndex();

	int getLoad();

	int getMinChangeTime();

	int getPlatformChange();

	boolean isAccessible();

	/** The connection's checksum, as the push service matches connections by. */
	default String getChecksum() {
		return de.talnolor.messaging.FcmExecutors.getConnectionChecksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
	}

	/** The checksum without the date, the same for the connection on every day. */
	default String getAnyDayChecksum() {
		return de.talnolor.messaging.FcmExecutors.getConnectionChecksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY);
	}

	default TalnolorDataTypes.Alternatives getAlternativeState() {
		return getAlternatives();
	}

	/** Whether the connection carries its complete tariff. */
	default boolean hasFullTariff() {
		return getTariff() != null;
	}

	default int getDurationMinutes() {
		return getDuration();
	}

	/** The connection's eco measure (CO2) under the name the summary reads; a negative value when it has none. */
	default Measure getEcoValue() {
		Measure measure = getMeasure();
		return measure != null ? measure : new Measure() {
			@Override
			public double getValue() {
				return -1;
			}

			@Override
			public Integer getOptionalCount() {
				return null;
			}
		};
	}

	/** The minimum change time, as the travel summary names it. */
	default int getTransferTimeMinutes() {
		return getMinChangeTime();
	}
}
