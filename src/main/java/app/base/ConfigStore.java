package app.base;

/**
 * Read access to boolean config options.
 */
public interface ConfigStore {
    boolean getBoolean(String key, boolean defaultValue);

    boolean getBooleanOption(String key, boolean defaultValue);
}
