/*
 * Lifecycle observer that feeds a GoogleMap a custom LocationSource combining location fixes from
 * the app's location service with a heading from BearingTracker. On resume, start installs
 * MyLocationSource if the config flag allows it, a source exists, the map is set and sensors have
 * not failed; on pause, stop clears it so the map falls back to its built-in source.
 * MyLocationSource stores the latest fix and bearing and pushes a copy with the chosen bearing to
 * the map's listener on every update of either. The outer helper and the inner source share
 * sensorsRegistered and sensorFailed, so a failed bearing registration disables start permanently.
 */
package de.talnolor.googlemap.component;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;

import de.talnolor.app.MainConfig;

import app.location.core.BaseLocationProvider;
import app.location.core.BearingTracker;
import app.location.core.LocationFix;
import app.location.core.LocationListener;
import app.location.core.PlatformLocationFix;
import app.location.core.request.ProviderRequest;
import app.map.api.BearingMode;
import app.ui.util.AppUiKt;

import java.util.concurrent.TimeUnit;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Helper to manage default {@link LocationSource} which provides the current
 * location and correct bearing for the default location marker depending on {@link BearingMode}.
 */
public class GoogleMapMyLocationMarkerRotationHelper implements LifecycleObserver {

    /**
     * Both are 1000 ms: the location request interval and the default bearing listener interval.
     */
    public static final long MIN_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);
    public static final long DEFAULT_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);

    /**
     * context and googlemap must be assigned before createLocationSource or start is called.
     */
    public Context context;
    public MyLocationSource locationSource;
    public GoogleMap googlemap;
    /**
     * Written by MyLocationSource.activate; when true, a newly created source is registered with
     * BearingTracker straight away.
     */
    public boolean sensorsRegistered;
    /**
     * Volatile because it is set from source activation and read in start; once true, it is never
     * reset here.
     */
    public volatile boolean sensorFailed;

    /**
     * Removes this observer from the {@link Lifecycle} of the given owner and stops the updates.
     *
     * @param owner the {@link LifecycleOwner} owning our Lifecycle
     */
    public void onDestroy(LifecycleOwner owner) {
        // The observer is removed before stopping, so no further resume events can reinstall the
        // source.
        owner.getLifecycle().removeObserver(this);
        stop();
    }

    public final void createLocationSource() {
        locationSource = new MyLocationSource(context);
        locationSource.updateIntervalMs = DEFAULT_INTERVAL_MS;
        if (sensorsRegistered) {
            BearingTracker.getInstance(locationSource.appContext).addListener(locationSource, null, locationSource.updateIntervalMs);
        }
    }

    /**
     * Can be overridden to react to changes of {@link BearingMode}.
     *
     * @param mode the bearing mode to be set
     */
    public void onTrackingModeChanged(BearingMode mode) {
        // Switches on ordinal, so reordering the BearingMode constants changes behaviour: 0
        // rebuilds the default source, 1 installs a source that forces the tracked bearing, and
        // any other value is ignored.
        switch (mode.ordinal()) {
            case 0:
                // rebuild the default location source
                locationSource = null;
                stop();
                createLocationSource();
                start();
                break;
            case 1:
                // location source that always applies the tracked bearing
                locationSource = new MyLocationSource(context);
                // Passes -1 to BearingTracker instead of the 1000 ms default.
                locationSource.updateIntervalMs = -1L;
                if (sensorsRegistered) {
                    BearingTracker.getInstance(locationSource.appContext).addListener(locationSource, null, locationSource.updateIntervalMs);
                }
                locationSource.forceCustomBearing = true;
                if (googlemap != null) {
                    // Installed directly rather than through start, so the config flag and
                    // sensorFailed are not checked in this mode.
                    googlemap.setLocationSource(locationSource);
                }
                break;
        }
    }

    /**
     * Override to start updates when it is shown.
     * Automatically called from {@link LifecycleObserver} when the {@link LifecycleOwner} is resumed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void start() {
        // The flag defaults to true when the config has no value for it.
        if (MainConfig.instance.getBoolean("MAP_MYLOCATION_CUSTOM_ROTATION", true) && locationSource != null && googlemap != null && !sensorFailed) {
            googlemap.setLocationSource(locationSource);
        }
    }

    /**
     * Override to stop updates when it is not visible.
     * Automatically called from {@link LifecycleObserver} when the {@link LifecycleOwner} is paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stop() {
        if (googlemap != null) {
            // A null source makes the map use its built-in location provider again.
            googlemap.setLocationSource(null);
        }
    }

    public class MyLocationSource implements
            LocationSource,
            LocationListener,
            BearingTracker.BearingListener {

        public final Context appContext;
        public Location lastLocation;
        public float bearing;
        public LocationSource.OnLocationChangedListener locationListener;
        public boolean forceCustomBearing;
        /**
         * Passed to BearingTracker on registration, so it must be set before activate.
         */
        public long updateIntervalMs = DEFAULT_INTERVAL_MS;
        public BaseLocationProvider locationProvider;
        public ProviderRequest locationCallback;

        public MyLocationSource(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void onBearing(float bearing, float accuracy) {
            // A new heading re-emits the last fix with that bearing, so the marker rotates even
            // when the position is unchanged.
            this.bearing = bearing;
            updateLocation();
        }

        @Override
        public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
            locationListener = onLocationChangedListener;
            // Location requests start before bearing registration, so position updates arrive even
            // when the bearing sensors are unavailable.
            locationProvider = AppUiKt.getLocationService(appContext);
            locationCallback = addUpdates();
            sensorsRegistered = BearingTracker.getInstance(appContext).addListener(this, null, updateIntervalMs);
            if (!sensorsRegistered) {
                // bearing tracking unavailable, fall back to the default location source
                sensorFailed = true;
                // Detaching the source from the map leads the map to deactivate it, and
                // sensorFailed stops start from reinstalling it.
                GoogleMapMyLocationMarkerRotationHelper.this.stop();
            }
        }

        private ProviderRequest addUpdates() {
            ProviderRequest callback = new ProviderRequest(this);
            // Requests fixes every 1000 ms from the app's location provider.
            callback.interval = (int) MIN_INTERVAL_MS;
            locationProvider.addRequest(callback);
            return callback;
        }

        @Override
        public void deactivate() {
            // The bearing listener is removed unconditionally, while the location request is
            // removed only if activate had set up a provider; nulling locationListener stops any
            // late callback from reaching the map.
            BearingTracker.getInstance(appContext).removeListener(this);
            if (locationProvider != null) {
                locationProvider.removeRequest(locationCallback);
            }
            locationProvider = null;
            locationCallback = null;
            locationListener = null;
        }

        @Override
        public void onError(LocationListener.LocationError error) {

        }

        @Override
        public void stop() {

        }

        @Override
        public void onLocation(LocationFix locationFix) {
            if (locationFix != null) {
                // The fix is cast to PlatformLocationFix to reach the Android Location; fixes
                // without a Location are dropped, and the last good one is kept.
                Location fix = ((PlatformLocationFix) locationFix).location;
                if (fix != null) {
                    lastLocation = fix;
                    updateLocation();
                }
            }
        }

        private void updateLocation() {
            if (lastLocation == null) {
                return;
            }
            // Copies the fix so that overriding the bearing never changes the stored lastLocation.
            Location location = new Location(lastLocation);
            // A bearing of 0 means the fix has none: for example, a fix at 0° with a tracker
            // bearing of 90° is sent as 90°, while a fix at 45° keeps 45° unless
            // forceCustomBearing is set.
            if (forceCustomBearing || lastLocation.getBearing() == 0) {
                location.setBearing(bearing);
            }
            // Updates that arrive before activate or after deactivate are computed but dropped
            // here.
            if (locationListener != null) {
                locationListener.onLocationChanged(location);
            }
        }

    }

}
