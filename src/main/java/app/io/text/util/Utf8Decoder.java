package app.io.text.util;

import java.nio.charset.StandardCharsets;

/** UTF-8 text of bytes, without a leading byte order mark. */
public final class Utf8Decoder {

    private Utf8Decoder() {
    }

    public static String decodeUtf8WithoutBom(byte[] bytes) {
        int start = bytes.length >= 3 && (bytes[0] & 0xff) == 0xef && (bytes[1] & 0xff) == 0xbb && (bytes[2] & 0xff) == 0xbf ? 3 : 0;
        return new String(bytes, start, bytes.length - start, StandardCharsets.UTF_8);
    }
}
