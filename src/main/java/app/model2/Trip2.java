package app.model2;

/**
 * Journey and TripSegment declare getFirstProduct and getLastProduct alike, so one implementation
 * serves both.
 */
public interface Trip2 extends Journey, RouteSet, TripSegment, app.core.data.JourneySection {

	Journey getJourney(int index);

	boolean hasVisibleStops();

	Named getNamed();

	void setNamed(Named named);

	int getPosition();

	/** The trip's notes, in display order. */
	ItemList<String> getNotes();

	@Override
	default int getStopCount() {
		return getCount();
	}

	@Override
	default boolean hasStopInfo() {
		return getCount() > 0;
	}

	/** Whether the stops of the trip are loaded. */
	default boolean isLoaded() {
		return hasStopInfo();
	}

	@Override
	default RouteProduct getProduct() {
		return getFirstProduct();
	}

	@Override
	Journey getJourneyDetails();

	/** The trip's line code. */
	default String getCode() {
		return getLineId2();
	}

	/** Whether stops between the first and the last are known. */
	default boolean hasIntermediateStops() {
		return getCount() > 2;
	}

	/** The trip's date, from its route's time. */
	@Override
	default app.data.MyCalendar getDate() {
		JourneyTime time = getTime();
		return time != null ? new app.data.MyCalendar().setTimeInMillis(time.getMillis()) : null;
	}

	/** The number of the trip's stops (the index of its last stop plus one). */
	default int getVersion() {
		return getStopCount();
	}
	/** How often the trip runs, null when the server gives no frequency. */
	app.core.data.Frequency getFrequency();
}
