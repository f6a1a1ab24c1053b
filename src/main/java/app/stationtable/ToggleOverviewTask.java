/*
 * Flips the overview flyout between shown and gone on each run.
 */
package app.stationtable;

import android.view.View;

import de.talnolor.location.LocationScreen;

public final class ToggleOverviewTask implements Runnable {
    public final LocationScreen screen;

    public ToggleOverviewTask(LocationScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void run() {
        LocationScreen screen = this.screen;
        // Only VISIBLE counts as shown, so an INVISIBLE flyout becomes VISIBLE and not GONE.
        if (screen.flyout.getVisibility() == View.VISIBLE) {
            screen.flyout.setVisibility(View.GONE);
        } else {
            screen.flyout.setVisibility(View.VISIBLE);
        }
    }

}
