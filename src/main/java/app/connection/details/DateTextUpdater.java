/*
 * Shows or hides the date hint on the connection overview screen. FcmExecutors.hasConnectionOnDay
 * decides for the journey time and the result passed at construction.
 */
package app.connection.details;

import android.view.View;
import de.talnolor.messaging.FcmExecutors;

import app.model2.FavoriteConnections;
import app.model2.JourneyTime;

import de.talnolor.common.R;

import java.util.Objects;

public final class DateTextUpdater implements Runnable {
    /**
     * The values are captured when the task is created, and run uses these copies rather than the
     * screen's current state.
     */
    public final ConnectionOverviewScreen screen;
    public final JourneyTime journeyTime;
    public final FavoriteConnections request;

    public DateTextUpdater(ConnectionOverviewScreen screen, JourneyTime journeyTime, FavoriteConnections request) {
        this.screen = screen;
        this.journeyTime = journeyTime;
        this.request = request;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConnectionOverviewScreen screen = this.screen;
        JourneyTime journeyTime = this.journeyTime;
        FavoriteConnections liveData = this.request;
        // A null screen fails here at once, before any hint view is touched.
        Objects.requireNonNull(screen);
        // When the check fails, the hint names the searched date and becomes visible;
        // otherwise it is hidden.
        if (!FcmExecutors.hasConnectionOnDay(journeyTime, liveData)) {
            screen.hintView.setDateText(journeyTime);
            screen.hintView.setHintText(R.string.haf_no_connection_date_of_search);
            screen.hintView.setVisibility(View.VISIBLE);
            // Returning here keeps the hide step below from undoing the hint that was just shown.
            return;
        }
        screen.hintView.setVisibility(View.GONE);
    }
}
