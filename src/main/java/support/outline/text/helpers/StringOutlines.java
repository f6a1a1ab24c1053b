/*
 * Static string helpers: newBuilder starts a StringBuilder with a text, appendAndBuild adds a part
 * and an end and returns the whole text, and concat joins two strings.
 */
package support.outline.text.helpers;

/**
 * Builds a text from pieces.
 */
public final class StringOutlines {

    private StringOutlines() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String appendAndBuild(StringBuilder builder, String part, String end) {
        return builder.append(part).append(end).toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
