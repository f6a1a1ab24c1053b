package app.core.location.stationtable;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

/** The same as BlackBgTouchListener, for the second dark background (below the options). */
public final class BlackBg2TouchListener extends BlackBgTouchListener {

    public BlackBg2TouchListener(StationTableOverviewOptions options) {
        super(options);
    }
}
