package app.common;

/**
 * How long a duration text is: SHORT (digits only), NORMAL (short units) or LONG (full words).
 */
public enum DurationStyle {
    SHORT,
    NORMAL,
    LONG
}
