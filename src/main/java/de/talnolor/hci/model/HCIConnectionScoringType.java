package de.talnolor.hci.model;

/**
 * Sort orders of connections; the order matters (callers map by position).
 */
public enum HCIConnectionScoringType {
    AT, COMFORT, PRICE, CO2, DT, AUTO, DUR
}
