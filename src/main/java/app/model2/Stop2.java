/*
 * Describes a stop on a journey, with planned times as hhmm integers, delays in minutes and
 * platforms, and maps the JourneyStop accessors onto these through default methods. Real times
 * come from withDelay, which adds a delay to an hhmm value; a negative time or delay means unknown
 * and gives -1. Most other defaults are aliases. Departure and arrival platform both return
 * getPlatform, the hide-time flags both return isHidden, and the platform-changed flags both
 * return isPlatformChanged. Zone offsets are fixed at 0 and the approval flags at false.
 */
package app.model2;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

public interface Stop2 extends MessageSource, app.core.data.JourneyStop {

	public Location getLocation();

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

	/** Planned departure as hhmm. */
	@Override
	default int getDepartureTime() {
		return getDepartureHourMinute();
	}

	/** Planned arrival as hhmm. */
	@Override
	default int getArrivalTime() {
		return getArrivalHourMinute();
	}

	/** Real departure as hhmm (planned plus delay), -1 without real-time data. */
	@Override
	default int getRealDepartureTime() {
		return withDelay(getDepartureHourMinute(), getDepartureDelay());
	}

	@Override
	default int getRealArrivalTime() {
		return withDelay(getArrivalHourMinute(), getArrivalDelay());
	}

	/** hhmm moved by a delay in minutes; -1 for a negative (unknown) delay or time. */
	static int withDelay(int hourMinute, int delay) {
		if (hourMinute < 0 || delay < 0) {
			return -1;
		}
		// Converts to minutes and back without wrapping past midnight: 2350 with a 15-minute delay
		// gives 1445 minutes, returned as 2405, the same form fromHourMinute accepts.
		int minutes = hourMinute / 100 * 60 + hourMinute % 100 + delay;
		return minutes / 60 * 100 + minutes % 60;
	}

	/**
	 * Returns the hhmm departure value, not the minute count that getDepartureMinutes gives.
	 */
	default int getTimeMinutes() {
		return getDepartureHourMinute();
	}

	default Location getStation() {
		return getLocation();
	}

	/** 2 cancelled, 1 with real-time data, 0 planned only. */
	default int getRealtimeState() {
		// A cancelled departure is state 2 whatever its delay, and a delay of 0 counts as
		// real-time data.
		return isDepartureCancelled() ? 2 : getDepartureDelay() >= 0 ? 1 : 0;
	}

	default Platform getDeparturePlatform() {
		return getPlatform();
	}

	default Platform getArrivalPlatform() {
		return getPlatform();
	}

	default boolean isDepartureCanceled() {
		return isDepartureCancelled();
	}

	default boolean isArrivalCanceled() {
		return isArrivalCancelled();
	}

	default Platform getDepPlatform() {
		return getDeparturePlatform();
	}

	default Platform getArrPlatform() {
		return getArrivalPlatform();
	}

	default boolean isDepPlatformChanged() {
		return isPlatformChanged();
	}

	default boolean isArrPlatformChanged() {
		return isPlatformChanged();
	}

	default int getDepTime() {
		return getDepartureHourMinute();
	}

	default int getArrTime() {
		return getArrivalHourMinute();
	}

	default int getDepRealTime() {
		return getRealDepartureTime();
	}

	default int getArrRealTime() {
		return getRealArrivalTime();
	}

	default int getDepDelay() {
		return getDepartureDelay();
	}

	default int getArrDelay() {
		return getArrivalDelay();
	}

	/** Offsets of the stop's time zone to the device's, in minutes. */
	default int getDepTimezoneOffset() {
		return 0;
	}

	default int getArrTimezoneOffset() {
		return 0;
	}

	/** Whether a delay is only an estimate approved by the operator. */
	default boolean isDepDelayApproved() {
		return false;
	}

	default boolean isArrDelayApproved() {
		return false;
	}

	default boolean isDepCancelled() {
		return isDepartureCancelled();
	}

	default boolean isArrCancelled() {
		return isArrivalCancelled();
	}

	default boolean isAddStop() {
		return isAdditional();
	}

	default boolean isDepHideTime() {
		return isHidden();
	}

	default boolean isArrHideTime() {
		return isHidden();
	}

	default int getScheduledDepartureTime() {
		return getDepartureTime();
	}

	default int getScheduledArrivalTime() {
		return getArrivalTime();
	}

	/**
	 * Only positive delays count, so a delay of 0, or -1 for unknown, gives false.
	 */
	default boolean hasDelay() {
		return getDepartureDelay() > 0 || getArrivalDelay() > 0;
	}

	/** A cancellation or a message at the stop. */
	default boolean hasDisruption() {
		// Arrival cancellation counts here, unlike getRealtimeState, which looks only at the
		// departure.
		return isDepartureCancelled() || isArrivalCancelled() || getMessageCount() > 0;
	}

	default Platform getDepartureTrack() {
		return getDeparturePlatform();
	}

	default Platform getArrivalTrack() {
		return getArrivalPlatform();
	}
}
