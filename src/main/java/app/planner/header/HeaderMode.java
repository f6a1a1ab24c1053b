package app.planner.header;

/**
 * How the planner header shows its fields.
 */
public enum HeaderMode {
    DEFAULT
}
