/*
 * Closes the overview flyout as an action whose boolean result tells the caller whether it
 * consumed the event.
 */
package app.stationtable;

import android.view.View;

import de.talnolor.location.LocationScreen;

import app.core.screen.BaseScreen;

/**
 * Hides the overview options if they are shown; returns whether it did.
 */
public final class HideOverviewAction implements BaseScreen.ActionRunnable {
    public final LocationScreen screen;

    public HideOverviewAction(LocationScreen screen) {
        this.screen = screen;
    }


    @Override
    public final boolean run() {
        LocationScreen screen = this.screen;
        boolean handled = false;
        if (screen.flyout.getVisibility() == View.VISIBLE) {
            screen.flyout.setVisibility(View.GONE);
            handled = true;
        }
        // The result is false when the flyout was invisible or gone, so the caller can handle the
        // event itself.
        return handled;
    }

}
