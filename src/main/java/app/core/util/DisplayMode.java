package app.core.util;

/**
 * How a date is written: the normal, long, short (with or without week day) and very short
 * forms, or the form read out by accessibility services.
 */
public enum DisplayMode {
    NORMAL, LONG, SHORT, SHORT_NODAY, VERY_SHORT, DESCRIPTION
}
