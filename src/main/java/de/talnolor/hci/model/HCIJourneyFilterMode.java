package de.talnolor.hci.model;

/**
 * How a journey filter tests (BIT: product bit mask).
 */
public enum HCIJourneyFilterMode {
    BIT, INC, EXC
}
