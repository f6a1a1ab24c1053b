package app.util;

import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * Small text and preference helpers that build a text from pieces or store one value.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text == null ? "" : text);
    }

    public static StringBuilder start(String text) {
        return newBuilder(text);
    }

    public static StringBuilder s(String text) {
        return newBuilder(text);
    }

    /** The text followed by the separator, to append the next part to. */
    public static StringBuilder withSeparator(String text, String separator) {
        return newBuilder(text).append(separator);
    }

    /** The text followed by the quote, to append the quoted part to. */
    public static StringBuilder appendQuote(String text, String quote) {
        return newBuilder(text).append(quote);
    }

    public static String concat(String first, String second) {
        return newBuilder(first).append(second).toString();
    }

    public static String concat(String first, String second, String third) {
        return newBuilder(first).append(second).append(third).toString();
    }

    public static String concatInt(String text, int number) {
        return newBuilder(text).append(number).toString();
    }

    public static String appendText(String text, String addition) {
        return concat(text, addition);
    }

    public static String appendTextWithSeparator(String text, String separator, String addition) {
        return concat(text, separator, addition);
    }

    public static String joinWith(StringBuilder builder, String separator, String part) {
        return builder.append(separator).append(part).toString();
    }

    /** Appends the formatted string resource to the builder and gives the whole text. */
    public static String buildFormat(Resources resources, int formatRes, Object[] args, StringBuilder builder) {
        return builder.append(resources.getString(formatRes, args)).toString();
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void saveString(SharedPreferences preferences, String key, String value) {
        putString(preferences, key, value);
    }
}
