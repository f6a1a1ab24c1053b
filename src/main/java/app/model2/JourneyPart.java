/*
 * Declares a journey part's times, first and last stop, distance, messages and position lookup.
 * getPositionAt and getTimeAt forward unchanged to getPointAt, and getJourneyInfo forwards to
 * getIdent.
 */
package app.model2;

import de.talnolor.data.GeoPoint;

public interface JourneyPart extends Journey, MessageSource {

    public JourneyTime getTimeInfo();

    Stop2 getFirstStop();

    Stop2 getLastStop();

    void setTimestamp(long timestamp);

    /**
     * getPositionAt and getTimeAt pass their time argument in as location.
     */
    public GeoPoint getPointAt(long location, int[] position, boolean ignoreTime);

    public int getDistance();

    public ItemList<OperatingDay> getMessages();

    public int getTrackCount();

    public boolean isDeparted();

	default GeoPoint getPositionAt(long time, int[] position, boolean ignoreTime) {
		return getPointAt(time, position, ignoreTime);
	}

	default Ident getJourneyInfo() {
		return getIdent();
	}

	/** Where the part is at the given time (as getPositionAt). */
	default GeoPoint getTimeAt(long time, int[] position, boolean ignoreTime) {
		return getPointAt(time, position, ignoreTime);
	}
}
