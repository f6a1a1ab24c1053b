package app.net;

/**
 * What a location request asks for; the order matters (callers map by position).
 */
public enum LocationRequestType {
    /** The location's details (LOC_DETAILS). */
    DETAIL,
    /** The lines that call at the location and the network graphs it is in (LOC_GRAPH). */
    GRAPH
}
