package app.core.base;

/**
 * Read access to the app's config options.
 */
public interface ConfigProvider {
    long getLongOption(String key, long defaultValue);
}
