/*
 * Adapts one raw stop of an HCI answer to the app's stopover model. Every time, delay, platform
 * and cancel flag is read from the wrapped stop on each call, and only index is fixed at
 * construction. Times come from the hhmm strings through time(). Minute values and delays are
 * derived from those through FcmExecutors. A missing time reads as -1, and a missing pair of times
 * reads as a delay of 0.
 */
package f.a.u.talnolor;

import app.main.model.hci.HciStopover;
import app.model2.ItemList;
import app.model2.ItemHolder;
import app.model2.Notice;
import app.model2.RouteInfo;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.messaging.FcmExecutors;

/**
 * One stop of a connection from a trip search answer: scheduled and real-time times (hhmm, with
 * 2400 per day after the connection's date), platforms and cancel flags of both sides.
 * index is the stop's main time: the departure, or the arrival at the last stop.
 */
public class ConnectionWrapperState extends HciStopover {
    public final HCIJourneyStop stop;
    public final int index;

    public ConnectionWrapperState(Location location, HCIJourneyStop stop) {
        super(location);
        this.stop = stop;
        // getDepartureHourMinute reads the field stop, so stop must be assigned before this call.
        // A missing departure gives -1 and falls through to the arrival time.
        int departure = getDepartureHourMinute();
        // For example, the last stop of a section has no departure string, so -1 fails the test
        // and index takes the arrival hhmm instead. If both are missing, index is -1.
        this.index = departure >= 0 ? departure : getArrivalHourMinute();
    }

    /**
     * A null string maps to -1, which the minute getters treat as "no time". Parsing a present
     * string is left to FcmExecutors.parseHciTime.
     */
    public static int time(String scheduled) {
        return scheduled != null ? FcmExecutors.parseHciTime(scheduled) : -1;
    }

    /**
     * Both times are converted to minutes before subtracting, because subtracting raw hhmm numbers
     * would count 0955 to 1005 as 50 instead of 10. If either string is missing, the delay is 0
     * rather than unknown.
     */
    public static int delay(String scheduled, String realtime) {
        if (scheduled == null || realtime == null) {
            return 0;
        }
        return FcmExecutors.hciTimeToMinutes(time(realtime)) - FcmExecutors.hciTimeToMinutes(time(scheduled));
    }

    @Override
    public int getDepartureHourMinute() {
        return time(stop.getDTimeS());
    }

    @Override
    public int getArrivalHourMinute() {
        return time(stop.getATimeS());
    }

    @Override
    public int getDepartureMinutes() {
        int time = getDepartureHourMinute();
        // A negative hhmm value (no time) is passed on as -1 instead of being converted.
        return time < 0 ? -1 : FcmExecutors.hciTimeToMinutes(time);
    }

    @Override
    public int getArrivalMinutes() {
        int time = getArrivalHourMinute();
        return time < 0 ? -1 : FcmExecutors.hciTimeToMinutes(time);
    }

    @Override
    public boolean isDepartureOnly() {
        // This is true only when a departure exists without an arrival. A stop with neither time
        // is false here and in isArrivalOnly.
        return stop.getDTimeS() != null && stop.getATimeS() == null;
    }

    @Override
    public boolean isArrivalOnly() {
        return stop.getATimeS() != null && stop.getDTimeS() == null;
    }

    @Override
    public int getDepartureDelay() {
        return delay(stop.getDTimeS(), stop.getDTimeR());
    }

    @Override
    public int getArrivalDelay() {
        return delay(stop.getATimeS(), stop.getATimeR());
    }

    @Override
    public boolean isDepartureCancelled() {
        return stop.getDCncl();
    }

    @Override
    public boolean isArrivalCancelled() {
        return stop.getACncl();
    }

    @Override
    public Platform getPlatform() {
        // The departure side wins and the arrival side is used only when the departure platform is
        // null, so toPlatform receives null when both are missing.
        return FcmExecutors.toPlatform(stop.getDPltfS() != null ? stop.getDPltfS() : stop.getAPltfS());
    }

    @Override
    public Platform getRealtimePlatform() {
        return FcmExecutors.toPlatform(stop.getDPltfR() != null ? stop.getDPltfR() : stop.getAPltfR());
    }

    @Override
    public boolean isPlatformChanged() {
        // This is true if either side's change flag is set.
        return stop.getDPlatfCh() || stop.getAPlatfCh();
    }

    @Override
    public boolean isRequestStop() {
        return false;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public int getStopIndex() {
        // The index is boxed, and null becomes -1 instead of being unboxed.
        return stop.getIdx() != null ? stop.getIdx() : -1;
    }

    @Override
    public boolean isAdditional() {
        return stop.getIsAdd();
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getTrackIndex() {
        return getStopIndex();
    }

    @Override
    public ItemList<RouteInfo> getAttributes() {
        // A new empty list is made on each call: size is 0, so every get throws.
        return new ItemList<RouteInfo>() {
            @Override
            public ItemHolder<RouteInfo> get(int index) {
                throw new IndexOutOfBoundsException("no attributes");
            }

            @Override
            public int size() {
                return 0;
            }
        };
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public Notice getMessage(int i) {
        throw new IndexOutOfBoundsException("no messages");
    }
}
