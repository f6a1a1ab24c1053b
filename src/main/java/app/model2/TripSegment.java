package app.model2;

import app.search.support.ConnectionPart;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Part of a connection
 */

public interface TripSegment extends MessageSource, Routable, ConnectionPart {

	String getName();

	/**
	 * Re-declared from a super interface with Stop2 as the return type.
	 */
	@Override
	Stop2 getDeparture();

	@Override
	Stop2 getArrival();

	@Override
	int getSequence();

	@Override
	int getDistance();

	int getLegCount();

	Icon getIcon();

	int getDurationMinutes();

	boolean isPassable(boolean departure);

	boolean isCancelled();

	int getPriority();

	RouteProduct getFirstProduct();

	RouteProduct getLastProduct();

	TalnolorDataTypes.ChangeRating getChangeRating();

	ItemList<RouteInfo> getAttributes();

	int getStartIndex();

	int getEndIndex();

}
