/*
 * Fetches a location for a LocationResultListener. restartTracking runs a one-shot provider task,
 * and TrackerConsumer receives its result. A fix goes to LocationFinder. No fix makes
 * TrackerConsumer add this tracker's own request, which has a 20 s timeout. That request reports
 * back here: a fix restarts the task, and an error posts the error dialog to the UI thread.
 * stopTracking removes the request and sets stopped, which blocks further requests and results.
 */
package app.location.core;

import android.content.Context;

import app.location.core.BaseLocationProvider.DelegatingTask;
import app.location.core.lookup.LocationFinder;
import app.location.core.request.AcceptAllFilter;
import app.location.core.request.ProviderRequest;
import app.search.support.CancelableTask;
import app.tracking.listener.LocationResultListener;
import app.ui.util.AppUiKt;
import app.util.AppUtils;

public class LocationTracker implements LocationListener {
    public final BaseLocationProvider provider;

    public CancelableTask currentTask;
    /**
     * Guarded by this tracker's lock; TrackerConsumer and TrackerReceiver check it before acting.
     */
    public boolean stopped = false;
    public Context context;
    public LocationFinder locator;
    public ProviderRequest request;
    public final LocationResultListener listener;
    public final int minDistance;

    @Override
    public void onLocation(LocationFix location) {
        // The fix itself is not passed on; a fresh task is run instead, and its result flows
        // through TrackerConsumer.
        this.restartTracking();
    }

    @Override
    public void onError(LocationError err) {
        AppUtils.runOnUiThread((Runnable)(new ErrorDialogTask(this)));
    }

    public LocationTracker(Context context, LocationResultListener listener, int minDistance) {
        this.context = context;
        this.listener = listener;
        this.minDistance = minDistance;
        this.provider = AppUiKt.getLocationService(context);
        ProviderRequest providerRequest = new ProviderRequest(this);
        // No interval is set, so the request is one-shot and gives up after 20000 ms; the timeout
        // then calls stop here, which does nothing.
        providerRequest.timeout = 20000L;
        providerRequest.filters.add(AcceptAllFilter.INSTANCE);
        this.request = providerRequest;
        this.locator = new LocationFinder(context);
    }

    @Override
    public void stop() {
    }

    public void stopTracking() {
        synchronized(this) {
            this.provider.removeRequest(this.request);
            this.stopped = true;
        }
    }

    public void start() {
        restartTracking();
    }

    /**
     * The request is a one-shot one unless an interval was set, so this asks for one fix.
     */
    public void requestLocation() {
        restartTracking();
    }

    public void restartTracking() {
        synchronized(this) {
            this.stopped = false;
        }
        // The flag goes to the new task's TrackerConsumer. TrackerReceiver delivers only while the
        // flag is false, which holds when no earlier task was running.
        Flag rerunTask = new Flag(false);
        CancelableTask runningTask = this.currentTask;
        if (runningTask != null) {
            runningTask.cancel();
            rerunTask.value = true;
        }

        // createTask only builds the task; run starts the fetch on the caller's thread.
        // currentTask is set afterwards, so the next restart can cancel this task.
        DelegatingTask locationTask = this.provider.createTask(new TrackerConsumer(this, rerunTask));
        locationTask.run();
        this.currentTask = (CancelableTask)locationTask;
    }

    /**
     * Mutable boolean shared by reference between one restart and the consumer it creates.
     */
    public class Flag {
        public boolean value;

        public Flag(boolean value) {
            this.value = value;
        }
    }
}
