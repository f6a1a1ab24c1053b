/*
 * Two bearing modes passed to a map controller's setBearingUpdateMode.
 */
package app.map.api;

public enum BearingMode {
    REGULAR,
    ACTIVE_COMPASS
}
