/*
 * BaseLocationProvider built on the Google Play services fused location client. createTask's task
 * reads the last known location once and hands it, or null, to the consumer. A FusedRequest
 * session first reads the last location too. LocationSuccessListener delivers it, and subscribes
 * to continuous updates when it is missing or rejected, or when the request repeats. Updates and
 * availability changes come back through a ForwardingCallback, and stop unsubscribes it.
 */
package app.location.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import app.location.core.BaseLocationProvider;
import app.location.core.BaseLocationProvider.DelegatingTask;
import app.location.core.BaseLocationProvider.LocationConsumer;
import app.location.core.BaseLocationProvider.ProviderSession;
import app.location.core.LocationFix;
import app.location.core.LocationListener;
import app.location.core.PlatformLocationFix;
import app.location.core.request.ProviderRequest;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class FusedLocationProvider extends BaseLocationProvider {
    @SuppressLint({"StaticFieldLeak"})
    public static FusedLocationProvider instance;
    public FusedLocationProviderClient client;

    /**
     * Holds the session's callback weakly, so the wrapper passed to the client does not by itself
     * keep it alive; the session keeps it through availabilityCallback. Calls made after the
     * callback is collected are ignored.
     */
    public static class ForwardingCallback extends LocationCallback {
        public final WeakReference<LocationCallback> callbackRef;

        public ForwardingCallback(LocationCallback locationCallback) {
            this.callbackRef = new WeakReference<>(locationCallback);
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            LocationCallback callback = this.callbackRef.get();
            if (callback != null) {
                callback.onLocationAvailability(locationAvailability);
            }
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            LocationCallback callback = this.callbackRef.get();
            if (callback != null) {
                callback.onLocationResult(locationResult);
            }
        }
    }

    public class FusedRequest extends BaseLocationProvider.ProviderSession {
        /**
         * Also serves as the lock shared by start, stop and LocationSuccessListener, so a late
         * last-location result cannot subscribe after stop.
         */
        public final AtomicBoolean cancelled = new AtomicBoolean(false);
        /**
         * The strong reference that keeps the weakly forwarded callback alive as long as this
         * session.
         */
        public LocationCallback availabilityCallback;
        public LocationCallback forwardingCallback;
        public LocationRequest request2;

        public FusedRequest(ProviderRequest providerRequest) {
            super(providerRequest);
            LocationCallback callback = new LocationCallback() {
                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    // An unavailable location ends the session with an error. For one-shot requests,
                    // fail also removes the request.
                    boolean available = locationAvailability.isLocationAvailable();
                    if (!available) {
                        // ERR_NO_PROVIDER when the system location setting is off,
                        // ERR_NOT_AVAILABLE when it is on.
                        FusedRequest.this.fail(
                                !FusedRequest.this.provider().isLocationEnabled() ?
                                        LocationListener.LocationError.ERR_NO_PROVIDER :
                                        LocationListener.LocationError.ERR_NOT_AVAILABLE
                        );
                        return;
                    }
                    ProviderSession session = FusedRequest.this;
                    ProviderRequest sessionRequest = session.request;
                    // Replays the last delivered fix straight to a repeating request's listener;
                    // deliver is bypassed, so filters are not applied again.
                    if (sessionRequest.interval > 0) {
                        LocationFix lastFix = session.lastLocation;
                        if (lastFix != null) {
                            sessionRequest.listener.onLocation(lastFix);
                        }
                    }
                }

                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Only the newest fix of the batch is delivered; deliver applies the filters
                    // and ends one-shot sessions.
                    if (locationResult.getLastLocation() != null) {
                        FusedRequest.this.deliver(new PlatformLocationFix(locationResult.getLastLocation()));
                    }
                }
            };
            this.availabilityCallback = callback;
            this.forwardingCallback = new ForwardingCallback(callback);
            LocationRequest locationRequest = new LocationRequest();
            this.request2 = locationRequest;
            // 100 is PRIORITY_HIGH_ACCURACY.
            locationRequest.setPriority(100);
            int interval = providerRequest.interval;
            if (interval > 0) {
                // Repeating request: interval and fastest interval both follow the requested interval
                long intervalMillis = interval;
                // Example: interval 5000 asks for an update every 5 s and accepts none faster than
                // 5 s.
                locationRequest.setInterval(intervalMillis);
                long fastestMillis = providerRequest.interval;
                this.request2.setFastestInterval(fastestMillis);
            } else {
                // Single request: 3 s interval, 1 s fastest interval
                locationRequest.setInterval(3000L);
                this.request2.setFastestInterval(1000L);
            }
        }

        @Override
        public void stop() {
            synchronized (this.cancelled) {
                this.cancelled.set(true);
                FusedLocationProvider.this.client.removeLocationUpdates(this.forwardingCallback);
            }
        }

        @SuppressLint({"MissingPermission"})
        @Override
        public void start() {
            // Clears cancelled so a session started again after stop can subscribe. Both listeners
            // run on the main thread. On failure the completion listener also runs and may
            // subscribe, while LocationFailureListener fails the session.
            synchronized (this.cancelled) {
                this.cancelled.set(false);
                Task<Location> task = FusedLocationProvider.this.client.getLastLocation();
                LocationSuccessListener successListener = new LocationSuccessListener(this);
                Executor executor = TaskExecutors.MAIN_THREAD;
                task.addOnCompleteListener(executor, successListener);
                LocationFailureListener failureListener = new LocationFailureListener(this);
                task.addOnFailureListener(executor, failureListener);
            }
        }

        final FusedLocationProvider provider() {
            return FusedLocationProvider.this;
        }
    }

    public FusedLocationProvider(Context context) {
        super(context);
        this.client = LocationServices.getFusedLocationProviderClient(context);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public DelegatingTask createTask(LocationConsumer locationConsumer) {
        return new DelegatingTask(locationConsumer) {
            @Override
            public void run() {
                // Without permission the consumer gets null at once on the calling thread. With
                // permission the result arrives later on the main thread through
                // LastLocationCallback.
                if (FusedLocationProvider.this.checkPermissions()) {
                    Task<Location> task = FusedLocationProvider.this.client.getLastLocation();
                    LastLocationCallback callback = new LastLocationCallback(this);
                    Executor executor = TaskExecutors.MAIN_THREAD;
                    task.addOnCompleteListener(executor, callback);
                    return;
                }
                accept(null);
            }
        };
    }

    @Override
    public ProviderSession createSession(ProviderRequest providerRequest) {
        return new FusedRequest(providerRequest);
    }
}
