package de.talnolor.hci.model;

/**
 * Kinds of view of a network graph; the order matters (callers map positions 1 to 3 to stop kinds).
 */
public enum HCIViewType {
    OTHER, A, B, C
}
