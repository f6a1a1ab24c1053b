package de.talnolor.hci.model;

/**
 * How a message is shown.
 */
public enum HCIMessageStyleType {
    NORMAL, HIGHLIGHT
}
