/*
 * Combines compass readings with the last known position to report the device heading, and the
 * direction toward a target point, to each listener. Each addListener call puts a ProviderRequest
 * on the location provider so onLocation keeps lastPoint current. The same call registers the
 * accelerometer and magnetometer if they are not yet registered. SensorTracker turns their
 * readings into an azimuth in degrees and calls update. update sends it to every listener, limited
 * by that listener's interval. Removing the last listener unregisters the sensors. getInstance
 * hands out one shared instance.
 */
package app.location.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.location.core.request.AcceptAllFilter;
import app.location.core.request.ProviderRequest;
import app.ui.util.AppUiKt;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

public class BearingTracker implements LocationListener {
    public static BearingTracker instance;
    public BaseLocationProvider provider;
    public GeoPoint lastPoint;
    /**
     * Receive magnetometer accuracy changes from SensorTracker.onAccuracyChanged.
     */
    public ArrayList<AccuracyListener> listeners = new ArrayList();
    /**
     * Identity map: listeners are matched by reference, so two equal but distinct listener objects
     * get separate entries.
     */
    public IdentityHashMap<BearingListener, PendingRequest> requests = new IdentityHashMap();
    public SensorTracker sensorTracker;
    /**
     * Accuracy of the latest magnetic field event, as given by SensorEvent.accuracy.
     */
    public int lastAccuracy;

    public class SensorTracker implements SensorEventListener {
        public float lastAzimuth;
        public final Sensor accelerometer;
        public final Sensor magnetometer;
        /**
         * Latest accelerometer and magnetometer values; an azimuth is computed only after both
         * have arrived.
         */
        public float[] gravity;
        public float[] geomagnetic;
        public final SensorManager sensorManager;
        public boolean registered = false;

        public SensorTracker(Context context) {
            this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            this.accelerometer = this.sensorManager != null ? this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
            this.magnetometer = this.sensorManager != null ? this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) : null;
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                this.gravity = sensorEvent.values;
            }

            if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                this.geomagnetic = sensorEvent.values;
                BearingTracker.this.lastAccuracy = sensorEvent.accuracy;
            }

            float[] gravity;
            if ((gravity = this.gravity) != null) {
                float[] geomagnetic;
                if ((geomagnetic = this.geomagnetic) != null) {
                    float[] R = new float[9];
                    float[] I = new float[9];
                    // getRotationMatrix returns false when the readings cannot yield a rotation;
                    // then no update is made.
                    if (SensorManager.getRotationMatrix(R, I, gravity, geomagnetic)) {
                        float[] orientation = new float[3];
                        SensorManager.getOrientation(R, orientation);

                        // orientation[0] is the azimuth in radians from -π to π, so in degrees it
                        // lies from -180 to 180.
                        float azimuth = (float) Math.toDegrees((double) orientation[0]);

                        // Moves the azimuth into the range above 0 up to 360: -90 becomes 270, and
                        // 0 becomes 360.
                        while(azimuth <= 0.0F) {
                            azimuth += 360.0F;
                        }

                        // Only changes of more than half a degree are passed on
                        if ((double) Math.abs(this.lastAzimuth - azimuth) > 0.5D) {
                            BearingTracker.this.update(azimuth);
                            this.lastAzimuth = azimuth;
                        }
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            // Only magnetometer accuracy changes are forwarded, to each AccuracyListener in list
            // order.
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                Iterator<AccuracyListener> iterator = BearingTracker.this.listeners.iterator();

                while(iterator.hasNext()) {
                    BearingTracker.AccuracyListener acc = iterator.next();
                    acc.onAccuracyChanged(i);
                }
            }

        }
    }

    public BearingTracker(Context context) {
        this.provider = AppUiKt.getLocationService(context);
        this.sensorTracker = new BearingTracker.SensorTracker(context);
    }

    public static BearingTracker getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the shared instance does not hold a shorter-lived
            // context.
            instance = new BearingTracker(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * The listener's provider request is removed with it; sensors are unregistered once the last
     * listener is removed.
     */
    public void removeListener(BearingListener listener) {
        // remove returns null for a listener never added; then no provider request is touched.
        PendingRequest removed = this.requests.remove(listener);
        if (removed != null) {
            this.provider.removeRequest(removed.locationRequest);
        }
        // The sensors stay registered while any listener remains.
        if (this.requests.size() == 0 && this.sensorTracker.registered) {
            this.sensorTracker.sensorManager.unregisterListener(this.sensorTracker);
            this.sensorTracker.registered = false;
        }

    }

    @Override
    public void onLocation(LocationFix location) {
        if (location != null) {
            // Only the position is kept; a null fix leaves the previous point in place.
            this.lastPoint = location.point();
        }
    }

    @Override
    public void onError(LocationError locationError) {
    }

    @Override
    public void stop() {
    }

    /**
     * Returns whether both sensors are registered. On false no bearing updates arrive, but the
     * listener and its provider request stay added.
     */
    public boolean addListener(BearingListener listener, GeoPoint target, long interval) {
        // Each call creates a new ProviderRequest with this tracker as the listener, accepting
        // every fix. It is kept with the listener's settings; one it replaces is removed.
        ProviderRequest request = new ProviderRequest(this);
        request.filters.add(AcceptAllFilter.INSTANCE);
        this.provider.addRequest(request);
        // put returns this listener's earlier entry, whose provider request is then removed, so
        // each listener holds one request at a time.
        PendingRequest previous = this.requests.put(listener, new PendingRequest(listener, target, interval, request));
        if (previous != null) {
            this.provider.removeRequest(previous.locationRequest);
        }
        SensorTracker tracker;
        if (!(tracker = this.sensorTracker).registered) {
            // Rate 2 is SENSOR_DELAY_UI. Both sensors must exist and both registrations must
            // succeed; the && chain skips the magnetometer when the accelerometer fails.
            tracker.registered = tracker.accelerometer != null && tracker.magnetometer != null && tracker.sensorManager.registerListener((SensorEventListener)tracker, tracker.accelerometer, 2) && tracker.sensorManager.registerListener((SensorEventListener)tracker, tracker.magnetometer, 2);
            if (!tracker.registered) {
                // Undoes a partial registration, for example an accelerometer registered while the
                // magnetometer failed.
                tracker.sensorManager.unregisterListener((SensorEventListener)tracker);
            }
        }

        return tracker.registered;
    }

    /**
     * Called from onSensorChanged with an azimuth above 0 up to 360 degrees.
     */
    private void update(float bearing) {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<BearingListener, PendingRequest>> entries = this.requests.entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry<BearingListener, PendingRequest> entry = entries.next();
            PendingRequest request = entry.getValue();
            float direction;
            if (this.lastPoint != null && request.point != null) {
                // The bearing from the position to the target (results[1]), less the compass azimuth.
                float[] results = new float[2];
                // distanceBetween writes the distance to results[0] and the initial bearing from
                // the first point to the second to results[1], in degrees east of true north.
                android.location.Location.distanceBetween(this.lastPoint.getLatitude(), this.lastPoint.getLongitude(), request.point.getLatitude(), request.point.getLongitude(), results);
                // Example: target bearing 90 and azimuth 30 give 60, so the target lies 60 degrees
                // clockwise of the heading. The value is not normalized and can be negative, e.g.
                // 10 - 350 = -340.
                direction = results[1] - bearing;
            } else {
                // NaN tells the listener no direction is known, because there is no position yet
                // or no target.
                direction = Float.NaN;
            }

            // Listeners with an interval get at most one update per interval, those without get every update
            BearingListener listener = request.listener;
            // Example: interval 1000 and lastUpdate 5000: a reading at 6000 is skipped, and one at
            // 6001 is delivered and sets lastUpdate to 6001. lastUpdate starts at 0, so the first
            // reading passes.
            if (request.interval > 0L && listener != null && now > request.lastUpdate + request.interval) {
                request.lastUpdate = now;
                listener.onBearing(bearing, direction);
                continue;
            }

            // PendingRequest never stores a negative interval, so 0 is the only value that gets
            // every update.
            if (request.interval == 0L) {
                listener.onBearing(bearing, direction);
            }
        }

    }

    public interface AccuracyListener {
        void onAccuracyChanged(int accuracy);
    }

    public interface BearingListener {
        void onBearing(float bearing, float direction);
    }

    /**
     * Holds one listener's target, interval and throttle time, plus the provider request created
     * for it.
     */
    public class PendingRequest {
        public long lastUpdate;
        public long interval = 0L;
        public BearingListener listener;
        public GeoPoint point;
        public final ProviderRequest locationRequest;

        public PendingRequest(BearingListener listener, GeoPoint target, long interval, ProviderRequest locationRequest) {
            this.listener = listener;
            this.point = target;
            this.locationRequest = locationRequest;
            // Zero or a negative interval is stored as 0, which means every update is delivered.
            if (interval > 0L) {
                this.interval = interval;
            }

        }
    }
}
