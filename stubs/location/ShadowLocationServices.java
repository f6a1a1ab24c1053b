// Stand-in for the fused location client of Google Play services, which can't run under Robolectric
// (it binds to the Play services app). Registered in robolectric.properties, it hands the app a client
// that answers from the platform LocationManager, which Robolectric shadows: a test sets the device's
// position with shadowOf(locationManager).simulateLocation(...).
package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Map<LocationCallback, LocationListener> listeners = new HashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(ShadowLocationServices.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLastLocation":
                            // Only the GPS provider's last fix is read, unlike Play services,
                            // which fuses every source, so the task holds null until a test
                            // simulates a GPS location.
                            return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                        case "requestLocationUpdates":
                            if (args[1] instanceof LocationCallback) {
                                LocationCallback callback = (LocationCallback) args[1];
                                LocationListener listener = location -> callback.onLocationResult(
                                        LocationResult.create(Collections.singletonList(location)));
                                listeners.put(callback, listener);
                                // The LocationRequest in args[0] is ignored, unlike Play services,
                                // which honours its interval and priority: every GPS fix is passed
                                // on at once (0 ms, 0 m). Only the LocationCallback form registers
                                // anything, yet every form gets a completed task.
                                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener,
                                        args[2] != null ? (Looper) args[2] : Looper.getMainLooper());
                            }
                            return Tasks.forResult(null);
                        case "removeLocationUpdates":
                            LocationListener listener = listeners.remove(args[0]);
                            if (listener != null) {
                                manager.removeUpdates(listener);
                            }
                            return Tasks.forResult(null);
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "FusedLocationProviderClient(LocationManager)";
                        default:
                            return Tasks.forResult(null);
                    }
                });
    }
}
