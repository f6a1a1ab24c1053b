package de.talnolor.hci.model;

/**
 * Kinds of location (C: a coordinate, ALL: any in a search).
 */
public enum HCILocationType {
    S, A, P, C, ALL, HL, MCP
}
