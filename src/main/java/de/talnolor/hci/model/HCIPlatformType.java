package de.talnolor.hci.model;

/**
 * Kinds of platform; the order matters (callers map by position).
 */
public enum HCIPlatformType {
    CHECK_IN, CHECK_OUT, FLOOR, GATE, INFO, PIER, PL, PARKING, STOP, OTHER, IGNORE
}
