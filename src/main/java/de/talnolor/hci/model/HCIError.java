package de.talnolor.hci.model;

/**
 * Error of a whole request. The order matters: the app maps these by position, and only OK (8)
 * goes on to the error of the service result frame.
 */
public enum HCIError {
    AUTH, CLIENTVERSION, UNKNOWN, GRAPH, HAMM, HAMM_LOAD, MEMORY, FAIL, OK, PARSE, SUBGRAPH, VERSION, VIEW,
    SERVER
}
