package app.stationtable;

/**
 * What a location screen opens on: departures, arrivals or the stop's info.
 */
public enum StationTableMode {
    DEPARTURE, ARRIVAL, INFO
}
