package app.core.base;

/**
 * Read access to the app's config options.
 */
public interface ConfigProvider {
    long getLongOption(String key, long defaultValue);

    /** The most vias a connection request may hold. */
    default int getMaxVias() {
        return 2;
    }

    /** The most anti-vias (stops to avoid) a connection request may hold. */
    default int getMaxAntiVias() {
        return 0;
    }
}
