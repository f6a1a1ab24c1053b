/*
 * Holds configuration as a string map, filled either from a given map or by load, which parses a
 * properties stream and trims each value. Every typed getter reads that one map: the string
 * variants delegate to getString, getInt parses decimal text, getBoolean accepts four exact
 * spellings and getStringArray splits on colons. set writes straight into the map, so later reads
 * through any of the three field names see it.
 */
package app.core.base.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The app's configuration: key to string value, read from the properties file shipped with the
 * app. Booleans are "0"/"1" (also "true"/"false"), lists are ":" separated.
 */
public class ConfigSource {

    public final Map<String, String> values = new HashMap<>();
    /** The same map, under the names other code reads it by. */
    public final Map<String, String> entries = values;
    public final Map<String, String> properties = values;

    public ConfigSource() {
    }

    public ConfigSource(Map<String, String> values) {
        // putAll copies the entries, so later changes to the passed map do not reach this source.
        this.values.putAll(values);
    }

    public static ConfigSource load(InputStream in) throws IOException {
        Properties properties = new Properties();
        // A UTF-8 reader replaces the ISO-8859-1 that Properties assumes for raw streams, so
        // non-Latin text survives, and try-with-resources closes the stream.
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        ConfigSource source = new ConfigSource();
        for (String key : properties.stringPropertyNames()) {
            // Trimming drops the trailing blanks that Properties keeps, so "1 " becomes "1" and
            // getBoolean recognises it.
            source.values.put(key, properties.getProperty(key).trim());
        }
        return source;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public String getStringOptionOrDefault(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public String getConfigString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public String getStringOption(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public int getIntOption(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        String value = values.get(key);
        if (value == null) {
            return defaultValue;
        }
        // Text that is not a decimal int, such as "12a" or "3000000000", gives the default instead
        // of throwing.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = values.get(key);
        if (value == null) {
            return defaultValue;
        }
        // Matching is exact and case-sensitive: "TRUE" or "yes" fall back to the default.
        switch (value) {
            case "1":
            case "true":
                return true;
            case "0":
            case "false":
                return false;
            default:
                return defaultValue;
        }
    }

    public String[] getStringArray(String key, String defaultValue) {
        String value = getString(key, defaultValue);
        // A missing key with a null default, or an empty value, gives an empty array rather than
        // one empty element. "a::b" gives three entries with an empty middle one, while split
        // drops trailing empties, so "a:" gives just "a".
        return value == null || value.isEmpty() ? new String[0] : value.split(":");
    }

    public void set(String key, String value) {
        values.put(key, value);
    }
}
