package de.talnolor.hci.model;

/**
 * What a message reference points to.
 */
public enum HCIMessageType {
    REM, HIM, TRAF
}
