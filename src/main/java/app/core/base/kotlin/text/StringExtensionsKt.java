package app.core.base.kotlin.text;

/**
 * String helpers in the form Kotlin's string extensions take.
 */
public final class StringExtensionsKt {

    private StringExtensionsKt() {
    }

    /**
     * Joins the non-empty parts with the separator; null and empty parts are left out.
     */
    public static String joinStrings(String[] parts, String separator) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append(separator);
            }
            joined.append(part);
        }
        return joined.toString();
    }
}
