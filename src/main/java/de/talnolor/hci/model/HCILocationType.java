package de.talnolor.hci.model;

/**
 * Kinds of location (ALL: any in a search).
 */
public enum HCILocationType {
    S, A, P, ALL, HL, MCP
}
