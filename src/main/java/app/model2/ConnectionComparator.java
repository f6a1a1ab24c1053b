/*
 * Orders Connection objects for a result list. A connection keyed "MASTERCON-0" goes first, and
 * the rest are ordered by a criterion picked from the sort type's ordinal, with ties broken by
 * arrival and departure times. Each time is built as a JourneyTime from the route's day count plus
 * a stop's hhmm value, and times are compared in minutes.
 */
package app.model2;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Comparator;

public class ConnectionComparator implements Comparator {

	public final TalnolorDataTypes.ConnectionSortType sortType;
	public final boolean preferStop;

	public ConnectionComparator(TalnolorDataTypes.ConnectionSortType type, boolean preferStop) {
		sortType = type;
		this.preferStop = preferStop;
	}

	public final int compareDepartureTimes(Connection c1, Connection c2) {
		JourneyTime depTime1 = new JourneyTime(
			c1.getRoute().getDayCount(),
			c1.getDepartureStop().getDepartureHourMinute());

		JourneyTime depTime2 = new JourneyTime(
			c2.getRoute().getDayCount(),
			c2.getDepartureStop().getDepartureHourMinute());

		return depTime1.getMinutes() - depTime2.getMinutes();
	}

	public final int compareArrivalTimes(Connection c1, Connection c2) {

		int diff = 0;
		// With preferStop the departure decides first and arrival only breaks ties; without it the
		// order is reversed.
		if (this.preferStop) {
			diff = compareDepartureTimes(c1, c2);
		}

		if (diff == 0) {
			JourneyTime arrTime1 = new JourneyTime(
				c1.getRoute().getDayCount(),
				c1.getArrivalStop().getArrivalHourMinute());

			JourneyTime arrTime2 = new JourneyTime(
				c2.getRoute().getDayCount(),
				c2.getArrivalStop().getArrivalHourMinute());

			diff = arrTime1.getMinutes() - arrTime2.getMinutes();
		}

		if (this.preferStop == false && diff == 0) {
			diff = compareDepartureTimes(c1, c2);
		}

		return diff;
	}

	@Override
	public int compare(Object o1, Object o2) {

		Connection c1 = (Connection) o1;
		Connection c2 = (Connection) o2;

		int diff = 0;

		// Two "MASTERCON-0" connections compare equal, and such connections never reach the time
		// comparisons, which need getRoute().
		if ("MASTERCON-0".equals(c1.getKey())) {
			if ("MASTERCON-0".equals(c2.getKey()) == false) {
				diff = -1;
			}
		}
		else if ("MASTERCON-0".equals(c2.getKey())) {
			diff = 1;
		}
		else {
			// cases by the ordinal of the sort type
			switch (sortType.ordinal()) {
				case 2:
					diff = compareArrivalTimes(c1, c2);
					break;
				case 3:
					diff = c1.getInterchangeIndex() - c2.getInterchangeIndex();
					break;
				case 5:
					diff = c1.getPlatformChange() - c2.getPlatformChange();
					break;
			}
			// Ties fall to arrival times, including every ordinal the switch does not list, except
			// with TIME_AUTO, where they stay 0.
			if (diff == 0 && sortType != TalnolorDataTypes.ConnectionSortType.TIME_AUTO) {
				diff = compareArrivalTimes(c1, c2);
			}
		}
		return diff;
	}
}
