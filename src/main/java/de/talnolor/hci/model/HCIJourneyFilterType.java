package de.talnolor.hci.model;

/**
 * What a journey filter tests.
 */
public enum HCIJourneyFilterType {
    PROD, LINE, OP, STATIONS
}
