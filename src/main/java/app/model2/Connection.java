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

}
