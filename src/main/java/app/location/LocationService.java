package app.location;

import android.content.Context;

import app.location.core.BaseLocationProvider;
import app.location.core.LocationFix;
import app.location.request.LocationRequestConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's position source: one-shot requests whose fixes go to the registered consumers.
 */
public abstract class LocationService extends BaseLocationProvider {

    private final List<LocationConsumer> consumers = new CopyOnWriteArrayList<>();

    public LocationService(Context context) {
        super(context);
    }

    /**
     * Every fix this service gets from now on is handed to the consumer too.
     */
    public void register(LocationConsumer consumer) {
        if (consumer != null && !consumers.contains(consumer))
            consumers.add(consumer);
    }

    /**
     * Asks once for the current position; the fix goes to the registered consumers.
     */
    public void requestLocation(LocationRequestConfig config) {
        createTask(fix -> {
            if (fix != null && fix.accuracy() <= config.maxAccuracyMeters)
                deliver(fix);
        }).run();
    }

    private void deliver(LocationFix fix) {
        for (LocationConsumer consumer : consumers) {
            consumer.accept(fix);
        }
    }
}
