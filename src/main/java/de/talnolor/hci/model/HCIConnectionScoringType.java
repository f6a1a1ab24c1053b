package de.talnolor.hci.model;

/**
 * Sort orders of connections.
 */
public enum HCIConnectionScoringType {
    DT, AT, DUR, CHG
}
