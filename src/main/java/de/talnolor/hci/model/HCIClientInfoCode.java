package de.talnolor.hci.model;

/**
 * Code of a server notice; the order gives OK, DENIED, ANNOTATED to the client info.
 */
public enum HCIClientInfoCode {
    OK, DENIED, ANNOTATED
}
