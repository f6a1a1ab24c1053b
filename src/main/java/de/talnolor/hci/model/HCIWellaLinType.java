package de.talnolor.hci.model;

/**
 * Departures or arrivals.
 */
public enum HCIWellaLinType {
    DEP, ARR
}
