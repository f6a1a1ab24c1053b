/*
 * Configuration facade over one ConfigSource. The constructor puts the new object in three static
 * fields and the source in four instance fields, so code using any of those names reads the same
 * object and source. The typed getters pass straight through to the source, while the Option
 * helpers add their own conventions for booleans, longs and colon-separated arrays. Product masks,
 * a mode value, connection group configurations and request options are kept as plain mutable
 * fields.
 */
package app.base;

import app.core.base.ConfigProvider;
import app.core.base.config.ConfigSource;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.options.model.RequestOptionMap;

import java.util.Objects;

/**
 * Reads configuration values from a {@link ConfigSource}.
 */
public class RequestOptionsStore implements ConfigProvider, ConfigStore {
    public static RequestOptionsStore instance;
    /** The same object, under the names other code reads it by. */
    public static RequestOptionsStore preferences;
    public static RequestOptionsStore INSTANCE;
    public ConfigSource configSource;
    /** The same source, under the names the config classes and their callers read it by. */
    public ConfigSource configStore;
    public ConfigSource properties;
    public ConfigSource config;
    /**
     * Every mask starts at ALL_PRODUCTS, the value that means all products.
     */
    public int primaryMask = 16383;
    public int secondaryMask = 16383;
    public int tertiaryMask = 16383;
    public int mode = 0;
    public ConnectionGroupConfigurations connectionGroupConfigs = new ConnectionGroupConfigurations();
    public RequestOptionMap requestOptions = new RequestOptionMap();

    public RequestOptionsStore(ConfigSource configSource) {
        // Each construction overwrites these statics, so the most recently built store is the one
        // they return.
        instance = this;
        preferences = this;
        INSTANCE = this;
        this.configSource = configSource;
        this.config = configSource;
        this.configStore = configSource;
        this.properties = configSource;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return configSource.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return configSource.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return configSource.getInt(key, defaultValue);
    }

    public String[] getStringArray(String key, String defaultValue) {
        return configSource.getStringArray(key, defaultValue);
    }

    public final boolean hasOption(String key) {
        // Checks only that the key is present, not whether its value parses.
        return this.configSource.values.containsKey(key);
    }

    /**
     * Reads the value as an int, with 2 as a sentinel. A stored 0 forces false and a stored 1
     * forces true; 2, any other number or a missing key keeps defaultValue. For example, a stored
     * 1 with default false returns true.
     */
    public final boolean getBooleanOption(String key, boolean defaultValue) {
        int value = this.configSource.getInt(key, 2);
        if (value == 0) {
            defaultValue = false;
        } else if (value == 1) {
            defaultValue = true;
        }
        return defaultValue;
    }

    /**
     * Any parse failure, including a missing key that yields a null string, returns defaultValue.
     */
    public final long getLongOption(String key, long defaultValue) {
        ConfigSource configSource = this.configSource;
        Objects.requireNonNull(configSource);
        try {
            defaultValue = Long.parseLong(configSource.getString(key, null));
        } catch (Exception unused) {
        }
        return defaultValue;
    }

    public final String getStringOption(String key) {
        return this.configSource.getString(key, null);
    }

    public final String getStringOptionOrDefault(String key, String defaultValue) {
        return this.configSource.getString(key, defaultValue);
    }

    /**
     * Splits on ':', so "de:en" gives ["de", "en"]; a null value gives an empty array.
     */
    public final String[] getStringArrayOption(String key, String defaultValue) {
        String value = this.configSource.getString(key, defaultValue);
        return value != null ? value.split(":") : new String[0];
    }

    public ConnectionGroupConfigurations getConnectionGroupConfigs() {
        throw null;
    }

    public ConnectionGroupConfigurations getConnectionGroupConfigurations() {
        return connectionGroupConfigs;
    }

    public RequestOptionMap getRequestOptions() {
        throw null;
    }

    public int getPrimaryMask() {
        throw null;
    }

    public int getSecondaryMask() {
        throw null;
    }


    /**
     * Fixed option values.
     */
    public static final class Preferences {
        /** The product selection that means all products: every product bit (see primaryMask). */
        public static final int ALL_PRODUCTS = 16383;

        /**
         * Private so this constants holder is never instantiated.
         */
        private Preferences() {
        }
    }
}
