package de.talnolor.hci.model;

/**
 * Where a search from a running journey starts.
 */
public enum HCISOTMode {
    JI, JN, NONE
}
