/*
 * Runs one detail request for a location and brackets it with the refreshing flag of the holder's
 * LocationInfoState. The flag goes true, the request is sent with the application context, the
 * location is published to the holder, and the flag goes false. Every update uses postValue, so
 * the task may run off the main thread.
 */
package app.stationtable;

import android.content.Context;

import de.talnolor.messaging.FcmExecutors;

import app.net.ContextHolder;
import app.net.LocationRequestType;
import de.talnolor.data.Location;

/**
 * Loads the details of a location while the refreshing flag is set.
 */
public final class FetchDetailTask implements Runnable {
    public final StationTableHolder.AppContextHolder context;
    public final Location location;

    public FetchDetailTask(StationTableHolder.AppContextHolder context, Location location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public final void run() {
        StationTableHolder.AppContextHolder contextHolder = this.context;
        Location location = this.location;
        contextHolder.holder().stationTableHelper.refreshing.postValue(Boolean.TRUE);
        Context context = contextHolder.context;
        FcmExecutors.sendLocationRequest(context, location, LocationRequestType.DETAIL, new ContextHolder(context), null, false);
        // Observers of the holder's location, such as board in INFO mode, are told about the
        // location here.
        contextHolder.holder().location.postValue(location);
        contextHolder.holder().stationTableHelper.refreshing.postValue(Boolean.FALSE);
    }
}
