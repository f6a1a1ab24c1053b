package app.model2;

import app.data.MyCalendar;

import app.search.support.ConnectionPart;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Part of a connection
 */

public interface TripSegment extends MessageSource, Routable, ConnectionPart, app.core.data.ConnectionSection {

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

	@Override
	default Stop2 getDepartureStop() {
		return getDeparture();
	}

	@Override
	default Stop2 getArrivalStop() {
		return getArrival();
	}

	default Stop2 getDeparturePart() {
		return getDeparture();
	}

	default Stop2 getArrivalPart() {
		return getArrival();
	}

	default RouteProduct getProduct() {
		return getFirstProduct();
	}

	/** Whether a partial search can start (departure) or end at this section. */
	default boolean isPartialSearchPossible(boolean departure) {
		return isPassable(departure);
	}

	default boolean supportsPartialSearch(boolean departure) {
		return isPassable(departure);
	}

	/** The index of the interchange this section ends with, -1 for none. */
	default int getInterchangeIndex() {
		return -1;
	}

	default RoutePath getPathSet() {
		return getPath();
	}

	default RoutePath getPolyline() {
		return getPath();
	}

	/** A section is drawn on the map when its path is there. */
	default boolean isVisibleOnMap() {
		return getPath() != null;
	}

	/** Altitude figures of the section's way in metres, -1 when unknown. */
	default int getPositiveAltitude() {
		return -1;
	}

	default int getNegativeAltitude() {
		return -1;
	}

	default int getMaximumAltitude() {
		return -1;
	}

	default int getMinimumAltitude() {
		return -1;
	}

	default int getMinutes() {
		return getDurationMinutes();
	}

	/** The section's geometry (its route path). */
	default RoutePath getGisRoute() {
		return getPath();
	}

	default boolean hasGisRoute() {
		return getPath() != null;
	}

	/** The stop a section's lower row in the details shows: where the section ends (its arrival). */
	default Stop2 getStartStop() {
		return getArrival();
	}

	/** The stop a section's upper row in the details shows: where the section starts (its departure). */
	default Stop2 getEndStop() {
		return getDeparture();
	}

	/** The product whose line style the section is drawn in. */
	default RouteProduct getLineStyleInfo() {
		return getFirstProduct();
	}

	/** The section's own date; null when it has none, so its day comes from its departure. */
	default MyCalendar getDate() {
		return null;
	}
}
