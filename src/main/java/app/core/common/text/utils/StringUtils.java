package app.core.common.text.utils;

import java.util.regex.Pattern;

/**
 * Text helpers for request values.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Splits at each literal occurrence of the separator (no regular expression).
     */
    public static String[] split(String text, String separator) {
        return text.split(Pattern.quote(separator), -1);
    }

    /**
     * The bits of the value as '0'/'1' characters, lowest bit first; 0 gives "0".
     */
    public static String toReversedBinary(int value) {
        return new StringBuilder(Integer.toBinaryString(value)).reverse().toString();
    }
}
