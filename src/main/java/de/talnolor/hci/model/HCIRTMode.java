package de.talnolor.hci.model;

/**
 * Real-time mode of a request.
 */
public enum HCIRTMode {
    OFF, SERVER_DEFAULT, HYBRID, REALTIME
}
