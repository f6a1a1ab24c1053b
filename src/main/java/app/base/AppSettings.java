package app.base;

import de.talnolor.app.MainConfig;

/**
 * Settings of the station table's product filter.
 */
public class AppSettings {
    public static final AppSettings instance = new AppSettings();

    /** The products of the board options stand in one row, unless STATIONTABLE_FILTER_VERTICAL lists them. */
    public boolean isSingleRowFilter() {
        return !MainConfig.instance.getBoolean("STATIONTABLE_FILTER_VERTICAL", false);
    }
}
