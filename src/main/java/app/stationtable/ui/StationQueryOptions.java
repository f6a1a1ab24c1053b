package app.stationtable.ui;

import android.content.Context;

import app.stationtable.board.StationPrefs;

/**
 * The station table settings of a location flyout's departures: countdown times and grouped
 * departures, as the configuration asks for them.
 */
public class StationQueryOptions extends StationPrefs {
    public StationQueryOptions(Context context, boolean countdown, boolean grouped) {
        super(context, countdown, grouped);
    }
}
