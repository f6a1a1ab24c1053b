package app.core.common.kotlin.ext;

import app.core.util.CommonUtils;
import app.model2.Connection;
import app.model2.Stop2;
import app.model2.TripSegment;
import app.model2.JourneyTime;
import app.search.support.RequestError;
import app.storage.KeyValueStore;
import app.ui.util.AppUiKt;

/**
 * Java access to Kotlin extensions on connections, errors and stores.
 */
public final class Extensions {

    private Extensions() {
    }

    /**
     * The day and time at the departure (or arrival) of a section of the connection: the real
     * time where there is one, else the planned time.
     */
    public static JourneyTime getSectionTime(Connection connection, TripSegment section, boolean departure) {
        Stop2 stop = departure ? section.getDepartureStop() : section.getArrivalStop();
        int time = departure ? stop.getRealDepartureTime() : stop.getRealArrivalTime();
        if (time < 0) {
            time = departure ? stop.getDepartureHourMinute() : stop.getArrivalHourMinute();
        }
        return new JourneyTime(connection.getDate().getDay(), time);
    }

    public static RequestError toRequestError(Throwable error) {
        return CommonUtils.toRequestError(error);
    }

    public static KeyValueStore getStorage(String name) {
        return AppUiKt.getStorage(name);
    }
}
