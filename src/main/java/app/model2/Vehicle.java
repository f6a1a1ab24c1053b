package app.model2;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A vehicle acts both as a trip segment and as a result list.
 */
public interface Vehicle extends TripSegment, ResultList {
	Route getRoute();

	TalnolorDataTypes.IVGisType getType();

	String getOperatorName();

	boolean isAccessible();

	boolean isActive();

	boolean isReserved();
}
