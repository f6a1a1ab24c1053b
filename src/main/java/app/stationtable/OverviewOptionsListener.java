/*
 * Holds the location screen as a visibility callback for the station table overview options.
 */
package app.stationtable;

import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

public final class OverviewOptionsListener implements StationTableOverviewOptions.VisibilityCallback {

    public final LocationScreen screen;

    public OverviewOptionsListener(LocationScreen screen) {
        this.screen = screen;
    }
}
