package app.util;

import java.nio.charset.StandardCharsets;

/**
 * Turns a configured secret into the text a checksum is built from: a secret written as hex
 * digits stands for the bytes they give (one character per byte); any other text is taken as it
 * is.
 */
public final class EncodingUtils {

    private EncodingUtils() {
    }

    public static String encode(String secret) {
        String value = secret.trim();
        if (value.isEmpty() || value.length() % 2 != 0 || !value.matches("[0-9a-fA-F]+")) {
            return value;
        }
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
