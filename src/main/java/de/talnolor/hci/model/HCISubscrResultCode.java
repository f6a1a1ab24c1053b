package de.talnolor.hci.model;

/**
 * Outcome code of a push call.
 */
public enum HCISubscrResultCode {
    OK, FAIL
}
