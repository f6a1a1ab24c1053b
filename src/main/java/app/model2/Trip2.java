package app.model2;

/**
 * Journey and TripSegment declare getFirstProduct and getLastProduct alike, so one implementation
 * serves both.
 */
public interface Trip2 extends Journey, RouteSet, TripSegment {

	Journey getJourney(int index);

	boolean hasVisibleStops();

	Named getNamed();

	void setNamed(Named named);

	int getPosition();
}
