/*
 * Keeps the active location requests of one provider and the session serving each one. Subclasses
 * decide how a session starts and stops and how a one-shot task fetches a fix. addRequest builds a
 * session through createSession, stores it under its request and starts it. removeRequest and
 * stopAll stop sessions and drop them, and releasing the last id from allocateId stops them all.
 * Sessions hand fixes and errors to their request's listener under the provider's lock. A one-shot
 * session (interval of zero or less) removes its own request after its first accepted fix, its
 * first error, or when its scheduled timeout fires.
 */
package app.location.core;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import app.base.permission.PermissionChecker;
import app.base.permission.PermissionResultListener;
import app.location.core.request.ProviderRequest;
import app.search.support.CancelableTask;
import app.util.AppUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

abstract public class BaseLocationProvider implements PermissionResultListener {
    /**
     * Static, so ids are unique across all provider instances in the process; getAndIncrement
     * wraps around after Integer.MAX_VALUE.
     */
    public static final AtomicInteger nextId = new AtomicInteger();
    /**
     * Guarded by this provider's lock; being a set, it stores a repeated id only once.
     */
    public final Set<Integer> activeIds = new HashSet<>();
    public Context context;
    public ScheduledExecutorService scheduler;
    public PermissionChecker permissionChecker;
    /**
     * At most one session per request, found through ProviderRequest's equals and hashCode.
     */
    public Map<ProviderRequest, ProviderSession> requests = new ConcurrentHashMap<>();

    public Vector<String> permissions = new Vector<>();

    @Override
    synchronized public void onRequestPermissionsResult(final int requestCode, final String[] _permissions, final int[] grantResults) {
        if (Arrays.asList(_permissions).contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (hasActiveIds()) {
                checkPermissions();
            }
        }
    }

    public BaseLocationProvider(Context context) {
        super();
        // Keeps the application context so the provider does not hold on to a shorter-lived
        // context passed in.
        this.context   = context.getApplicationContext();
        // One thread runs the timeouts of all one-shot sessions.
        this.scheduler = Executors.newScheduledThreadPool(1);
        this.permissionChecker = new PermissionChecker(context);
    }

    public int allocateId() {
        synchronized (this) {
            this.hasActiveIds();

            int id;
            synchronized (this) {
                id = nextId.getAndIncrement();
            }

            // Recorded so releaseId can tell when the last holder is gone.
            this.activeIds.add(id);
            return id;
        }
    }

    /**
     * Each session is stopped and then failed with SERVICE_DISCONNECTED; fail reaches only
     * listeners of unfinished sessions. The map is a ConcurrentHashMap, so one-shot sessions
     * removing themselves inside fail do not break the loop. clear then drops the repeating
     * sessions, which stay in the map.
     */
    public final synchronized void stopAll() {
        Iterator i = this.requests.keySet().iterator();

        while (i.hasNext()) {
            ProviderRequest request = (ProviderRequest)i.next();
            BaseLocationProvider.ProviderSession session = this.requests.get(request);
            session.stop();
            session.fail(LocationListener.LocationError.SERVICE_DISCONNECTED);
        }

        this.requests.clear();
    }

    /**
     * A request without a session is ignored, so a second call or an unknown request changes
     * nothing; the session is stopped before its entry is removed.
     */
    public synchronized void removeRequest(ProviderRequest request) {
        BaseLocationProvider.ProviderSession session = this.requests.get(request);
        if (session != null) {
            session.stop();
            this.requests.remove(request);
        }
    }

    /**
     * Delegates to the PermissionChecker built from the constructor's context.
     */
    public boolean checkPermissions() {
        return this.permissionChecker.check();
    }
    public synchronized boolean isLocationEnabled() {
        boolean enabled;
        try {
            // Any location_mode other than zero counts as enabled; a missing setting counts as
            // disabled.
            int mode = Settings.Secure.getInt(this.context.getContentResolver(), "location_mode");
            enabled = mode != 0;
        } catch (Settings.SettingNotFoundException e) {
            // The missing-setting exception is logged only when AppUtils.isDebug() is true.
            if (AppUtils.isDebug()) {
                Throwable t = (Throwable) e;
                Log.e("LocationService", "", t);
            }
            enabled = false;
        }

        return enabled;
    }
    /**
     * Unknown or already released ids are ignored. Example: with ids {3, 5}, releasing 3 keeps
     * sessions running, releasing 5 calls stopAll, and releasing 5 again returns at once.
     */
    public synchronized void releaseId(int id) {
        if (!this.activeIds.contains(id)) {
            return;
        }

        this.activeIds.remove(id);
        if (!this.hasActiveIds()) {
            this.stopAll();
        }

    }

    /**
     * A request already present is left alone, so its session starts only once. The session is
     * stored before start so that a fix or error reached from start can find and remove it.
     */
    public synchronized void addRequest(ProviderRequest request) {
        if (!this.requests.containsKey(request)) {
            BaseLocationProvider.ProviderSession session = this.createSession(request);
            this.requests.put(request, session);
            session.start();
        }
    }

    public final boolean hasActiveIds() {
        return !this.activeIds.isEmpty();
    }

    /**
     * Builds the provider-specific session for a request; addRequest starts it.
     */
    public abstract ProviderSession createSession(ProviderRequest request);

    /**
     * Builds a task that fetches one fix for the consumer when it is run.
     */
    public abstract DelegatingTask createTask(LocationConsumer locationConsumer);

    /** A one-shot request for the consumer; it starts when the returned task runs. */
    public DelegatingTask requestLocation(LocationConsumer locationConsumer) {
        return createTask(locationConsumer);
    }

    /**
     * Receives at most one fix from a task; FusedLocationProvider passes null when no fix can be
     * read.
     */
    public interface LocationConsumer {
        void accept(LocationFix location);
    }

    /**
     * Passes a fix on to the wrapped consumer only while the inherited cancelled flag is false.
     */
    public static abstract class DelegatingTask extends CancelableTask implements LocationConsumer {
        public final LocationConsumer delegate;

        public DelegatingTask(LocationConsumer locationConsumer) {
            this.delegate = locationConsumer;
        }

        @Override
        synchronized public void accept(LocationFix location) {
            if (!this.cancelled) {
                this.delegate.accept(location);
            }

        }
    }

    /**
     * The finished flag becomes true once a one-shot session has delivered, failed or timed out;
     * after that deliver and fail return false. All session state changes under the outer
     * provider's lock.
     */
    public abstract class ProviderSession {
        public boolean finished;
        public LocationFix lastLocation;
        public ProviderRequest request;

        /**
         * Runs on the scheduler thread. If the session is still unfinished it removes the request
         * and calls the listener's stop, without onError. It marks the session finished either
         * way, so later fixes are refused.
         */
        public class TimeoutTask implements Runnable {
            public TimeoutTask() {
            }

            @Override
            public void run() {
                synchronized (BaseLocationProvider.this) {
                    if (!ProviderSession.this.finished) {
                        BaseLocationProvider.this.removeRequest(ProviderSession.this.request);
                        ProviderSession.this.request.listener.stop();
                    }

                    ProviderSession.this.finished = true;
                }
            }
        }

        public ProviderSession(ProviderRequest request) {
            this.request = request;
            // One-shot requests give up once their timeout has passed
            if (request.interval <= 0) {
                // Example: a timeout of 20000 schedules the task 20 s after the session is built;
                // zero or a negative timeout schedules nothing.
                long millis = request.timeout;
                if (millis > 0L) {
                    final TimeoutTask timeoutTask = new TimeoutTask();
                    if (millis >= 0L) {
                        BaseLocationProvider.this.scheduler.schedule((Runnable) timeoutTask, millis, TimeUnit.MILLISECONDS);
                    }
                }
            }
        }

        /**
         * Returns true when the error reached the listener. A repeating session never finishes
         * here, so it can report several errors. A one-shot session is removed and finished before
         * onError, so only its first error is passed on.
         */
        public boolean fail(LocationListener.LocationError error) {
            synchronized (BaseLocationProvider.this) {
                if (!finished) {
                    if (request.interval <= 0) {
                        removeRequest(request);
                        finished = true;
                    }
                    request.listener.onError(error);
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Returns false when the session is finished or any filter rejects the fix. Otherwise the
         * fix is stored and passed on, and true is returned.
         */
        public boolean deliver(LocationFix location) {
            synchronized (BaseLocationProvider.this) {
                if (finished) {
                    return false;
                }

                // Every filter of the request has to accept the fix
                boolean accepted = true;
                Iterator<ProviderRequest.Filter> filters = this.request.filters.iterator();
                while (filters.hasNext()) {
                    if (!filters.next().matches(location)) {
                        accepted = false;
                        break;
                    }
                }

                if (!accepted) {
                    return false;
                }

                // The one-shot session is removed and finished before the listener runs, so any
                // fix arriving during or after the callback is refused.
                if (this.request.interval <= 0) {
                    removeRequest(this.request);
                    this.finished = true;
                }

                // Kept for FusedRequest, which replays it to repeating listeners when location
                // availability is reported.
                this.lastLocation = location;
                this.request.listener.onLocation(location);
                return true;
            }
        }

        public abstract void stop();

        public abstract void start();
    }
}
