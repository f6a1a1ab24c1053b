package de.talnolor.hci.model;

/**
 * How a message is shown; the order matters (callers map by position).
 */
public enum HCIMessageStyleType {
    CRITICAL, INFO, ANNOUNCEMENT
}
