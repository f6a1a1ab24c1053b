/*
 * Picks the first and last stops of a connection and offers checks on a stop's time and on the
 * connection's cancellation.
 */
package app.location;

import de.talnolor.data.TalnolorDataTypes;

import app.config.JourneyConfig;
import app.model2.Connection;
import app.model2.Stop2;
import app.model2.Trip2;
import app.model2.TripSegment;

public class JourneyEndpoints {
	public final JourneyConfig config;
	public final Connection journey;
	public final Stop2 firstStop;
	public final Stop2 lastStop;

	public JourneyEndpoints(JourneyConfig config, Connection journey) {
		this.journey = journey;
		this.config = config;
		Stop2 firstStop;
		int i = 0;
		// Segments are scanned in order for the first Trip2 and its departure is used, so leading
		// segments of other kinds are skipped; with no Trip2 segment, including zero segments, the
		// journey's own departure is used.
		while (true) {
			if (i >= journey.getSegmentCount()) {
				// no trip segment, fall back to the journey's own departure
				firstStop = journey.getDeparture();
				break;
			}
			TripSegment segment = journey.getSegment(i);
			if (segment instanceof Trip2) {
				firstStop = segment.getDeparture();
				break;
			}
			i++;
		}
		this.firstStop = firstStop;
		this.lastStop = journey.getArrival();
	}

	public final boolean isTimeValid(Stop2 stop, boolean firstTime) {
		// firstTime selects the departure or the arrival fields; the stop counts as valid only
		// when both time and delay are non-negative, so a value of -1 in either makes it invalid.
		int arrTime = firstTime ? stop.getDepartureTime() : stop.getArrivalTime();
		int delayTime = firstTime ? stop.getDepartureDelay() : stop.getArrivalDelay();
		return arrTime >= 0 && delayTime >= 0;
	}

	public final boolean isCancelled() {
		// Only the CANCEL problem state counts as cancelled; every other state returns false.
		return journey.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
	}
}
