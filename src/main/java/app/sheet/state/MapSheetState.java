package app.sheet.state;

/**
 * Position of the bottom sheet over the map.
 */
public enum MapSheetState {
    HIDDEN, COLLAPSED, HALF_EXPANDED, EXPANDED
}
