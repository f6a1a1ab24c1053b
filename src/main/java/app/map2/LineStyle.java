package app.map2;

/**
 * How a line or circle outline is drawn on the map.
 */
public enum LineStyle {
    SOLID_STROKED, DOTTED_STROKED, DASHED_STROKED
}
