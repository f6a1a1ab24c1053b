package app.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values that UrlBuilder.resolveUrl puts in place of their keys, written "<key>" or "__key__".
 */
public final class ConfigExtensions {

    public static final ConfigExtensions INSTANCE = new ConfigExtensions();

    public static final Map<String, String> configExtension = new LinkedHashMap<>();

    /** Every occurrence of the placeholder; a null value leaves the url as it is. */
    public String replacePlaceholder(String url, String placeholder, String value) {
        return value == null ? url : url.replace(placeholder, value);
    }
}
