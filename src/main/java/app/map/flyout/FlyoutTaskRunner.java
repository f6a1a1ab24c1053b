/*
 * Positions the map camera for a JourneyFlyout's stop and then starts, removes or shows the
 * journey route depending on the auto-show setting and whether a route is already present or
 * loading.
 */
package app.map.flyout;

import android.os.AsyncTask;

import app.model2.Ident;
import app.model2.talnolor.JourneyWrapper;
import app.net.JourneyService;
import app.net.task.JourneyLoadTask;

public final class FlyoutTaskRunner implements Runnable {
    public final JourneyFlyout flyout;

    public FlyoutTaskRunner(JourneyFlyout journeyFlyout) {

        this.flyout = journeyFlyout;
    }

    @Override
    public void run() {
        JourneyFlyout journeyFlyout = this.flyout;
        // Follow mode tracks the stop continuously; otherwise the camera zooms to it once, at no
        // less than the flyout's minimum zoom.
        if (journeyFlyout.followModeEnabled) {
            journeyFlyout.followMode.startFollowing(journeyFlyout.flyoutData.stop);
        } else {
            journeyFlyout.followMode.zoomTo(journeyFlyout.flyoutData.stop, journeyFlyout.minZoomLevel);
        }
        // A load starts only when no route is shown, none is pending and auto-show is on.
        if (journeyFlyout.journeyCallback == null && !journeyFlyout.waitingForJourney && journeyFlyout.isAutoShowRoute()) {
            JourneyService journeyService = JourneyService.getInstance(journeyFlyout.context);
            Ident ident = journeyFlyout.flyoutData.stop.getIdent();
            AsyncTask<Void, Void, Boolean> task = null;
            JourneyFlyout.JourneyUpdateListener listener = journeyFlyout.new JourneyUpdateListener();
            // Only JourneyWrapper idents can be loaded; for others the task stays null,
            // pendingTask is cleared and waitingForJourney stays false.
            if (ident instanceof JourneyWrapper) {
                task = new JourneyLoadTask(journeyService.appContext, ident, listener);
            }
            journeyFlyout.pendingTask = task;
            if (task != null) {
                task.execute(new Void[0]);
                // Setting this flag keeps later runs from starting a second load while this one is
                // in progress.
                journeyFlyout.waitingForJourney = true;
            }
        } else if (journeyFlyout.journeyCallback != null && !journeyFlyout.isAutoShowRoute()) {
            journeyFlyout.journeyCallback.remove();
        } else if (journeyFlyout.journeyCallback != null) {
            journeyFlyout.showJourney();
        }
    }
}
