package de.talnolor.hci.model;

/**
 * Kinds of client.
 */
public enum HCIClientType {
    AND, IPH, WEB
}
