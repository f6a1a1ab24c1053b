/*
 * Focus modes; only the non-NONE values refresh a FocusState's timestamp.
 */
package app.map.model;

public enum FocusMode {
    NONE,
    ZOOM,
    ZOOM_FUNCTION,
    ZOOM_ANIMATED
}
