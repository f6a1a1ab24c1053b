package de.talnolor.trm;

/** What the location handed to the TRM service is: none, the start or the destination of a trip. */
public enum TrmLocationType {
    NONE, ORIGIN, DESTINATION
}
