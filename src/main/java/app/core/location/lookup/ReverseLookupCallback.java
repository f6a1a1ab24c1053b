package app.core.location.lookup;

import android.os.Handler;
import android.os.Looper;

import app.location.geocode.ReverseGeocodeListener;

import de.talnolor.data.Location;

import java.lang.ref.WeakReference;

/**
 * Hands a reverse lookup's location to the object that asked for it, on the main thread, as long
 * as that object is still alive (it is held weakly, so a closed map is not kept for the answer).
 */
public abstract class ReverseLookupCallback implements ReverseGeocodeListener {
    private final WeakReference<Object> target;

    public ReverseLookupCallback(Object target) {
        this.target = new WeakReference<>(target);
    }

    public abstract void onResult(Object callback, Location result);

    @Override
    public void onLocation(Location location) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object callback = target.get();
            if (callback != null && location != null) {
                onResult(callback, location);
            }
        });
    }
}
