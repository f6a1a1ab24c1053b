package app.stationtable;

/**
 * The tab a station table shows: departures, arrivals or the stop's info.
 */
public enum PermissionRequester {
    DEPARTURE, ARRIVAL, INFO
}
