/*
 * Supplies the station table overview options with the station preferences it keeps; the screen
 * passed to the constructor is not stored.
 */
package app.stationtable;

import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

import app.stationtable.board.StationPrefs;

public class OverviewOptionsProvider implements StationTableOverviewOptions.OptionsCallback {

    public final StationPrefs prefs;

    public OverviewOptionsProvider(LocationScreen screen, StationPrefs prefs) {
        this.prefs = prefs;
    }
}
