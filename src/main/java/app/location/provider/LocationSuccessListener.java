package app.location.provider;

import android.location.Location;

import app.location.core.PlatformLocationFix;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Handles the last-location read a FusedRequest starts: it tries to deliver the result, then
 * subscribes the session to continuous updates unless the session was cancelled or a one-shot
 * request is already satisfied.
 */
public final class LocationSuccessListener implements OnCompleteListener {
    public final FusedLocationProvider.FusedRequest owner;

    @Override
    public final void onComplete(Task task) {
        FusedLocationProvider.FusedRequest session = this.owner;
        // Locked on cancelled like start and stop. deliver runs only for a successful non-null
        // result. Example: a one-shot request whose fix is accepted makes deliver return true with
        // interval 0, so no subscription; a repeating request subscribes even after delivery.
        synchronized (session.cancelled) {
            // Keep listening when no usable last location was delivered or the request repeats
            if (!session.cancelled.get()
                    && (!task.isSuccessful() || task.getResult() == null
                    || !session.deliver(new PlatformLocationFix((Location) task.getResult()))
                    || session.request.interval > 0)) {
                FusedLocationProviderClient client = session.provider().client;
                LocationRequest locationRequest = session.request2;
                LocationCallback callback = session.forwardingCallback;
                // A null looper makes callbacks run on the calling thread's looper, here the main
                // thread.
                client.requestLocationUpdates(locationRequest, callback, null);
            }
        }

    }

    public LocationSuccessListener(FusedLocationProvider.FusedRequest owner) {
        this.owner = owner;
    }
}
