/*
 * Menu action that switches the overview between its display modes and records the result. After
 * toggleMatrix, the matrix layout's visibility is saved as "1" or "0" and reported as a tracking
 * event.
 */
package app.connection.details;

import android.view.View;
import android.widget.RelativeLayout;

import de.talnolor.tracking.Webbug;

public final class ToggleOverviewModeRunnable implements Runnable {
    public final ConnectionOverviewScreen owner;

    public ToggleOverviewModeRunnable(ConnectionOverviewScreen connectionOverviewScreen) {
        this.owner = connectionOverviewScreen;
    }

    @Override
    public final void run() {
        ConnectionOverviewScreen owner = this.owner;
        owner.toggleMatrix();
        RelativeLayout matrixLayout = owner.matrixLayout;
        // Without a matrix layout nothing is saved or tracked. A visible layout maps to "1" and
        // "vertical"; any other visibility maps to "0" and "horizontal".
        if (matrixLayout != null) {
            owner.preferences.set("matrixVisbility", matrixLayout.getVisibility() == View.VISIBLE ? "1" : "0");
            Webbug.trackEvent("tripplanner-overview-mode-changed",
                    new Webbug.EventParam("type", matrixLayout.getVisibility() == View.VISIBLE ? "vertical" : "horizontal"));
        }
    }
}
