package app.core.stationtable;

/**
 * The tabs of a location screen; the name is the tab's tag.
 */
public enum StationTab {
    DEPARTURE, ARRIVAL, INFO
}
