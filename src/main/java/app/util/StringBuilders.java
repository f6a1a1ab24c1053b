package app.util;

import android.content.res.Resources;

/**
 * Small string building steps used where text is put together piece by piece.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder of(CharSequence start) {
        return new StringBuilder(start);
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static String concat(CharSequence first, CharSequence second) {
        return String.valueOf(first) + second;
    }

    /** Appends the value and the closing text, e.g. create("X(a=") + value + ")". */
    public static String finish(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }

    /** Appends the formatted string resource to the builder and returns the whole text. */
    public static String appendString(Resources resources, int formatRes, Object[] formatArgs, StringBuilder builder) {
        return builder.append(resources.getString(formatRes, formatArgs)).toString();
    }
}
