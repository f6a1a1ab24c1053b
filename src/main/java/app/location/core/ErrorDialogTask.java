/*
 * Runnable that LocationTracker posts to the UI thread on an error: it reports a null location to
 * the result listener, then has the platform kit show the location-service error dialog.
 */
package app.location.core;

import app.location.provider.PlatformKitLoader;

public final class ErrorDialogTask implements Runnable {
    public final LocationTracker provider;

    @Override
    public final void run() {
        LocationTracker tracker = this.provider;
        tracker.listener.onLocation(null, tracker.minDistance);
        PlatformKitLoader.platform.showLocationServiceErrorDialog(tracker.context);
    }

    public ErrorDialogTask(LocationTracker tracker) {
        this.provider = tracker;
    }
}
