package app.model2;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

/**
 * One stop of a route. Times come both as hhmm values and as minutes. ConnectionComparator builds
 * JourneyTime from the hhmm form plus the route day count.
 */
public interface Stop2 extends MessageSource {

	public Location getLocation();

	/**
	 * In hhmm form, 1437 means 14:37. JourneyTime.fromHourMinute rolls values of 2400 or more into
	 * following days.
	 */
	public int getDepartureHourMinute();

	public boolean isDepartureOnly();

	public boolean isArrivalOnly();

	public int getDepartureDelay();

	public int getArrivalDelay();

	public boolean isDepartureCancelled();

	public boolean isArrivalCancelled();

	public Platform getPlatform();

	public Platform getRealtimePlatform();

	public boolean isPlatformChanged();

	public int getArrivalHourMinute();

	public int getDepartureMinutes();

	public boolean isRequestStop();

	public boolean isReadOnly();

	public int getStopIndex();

	public boolean isAdditional();

	public int getArrivalMinutes();

	public boolean isHidden();

	public int getTrackIndex();

	public ItemList<RouteInfo> getAttributes();
}
