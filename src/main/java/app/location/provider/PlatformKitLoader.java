/*
 * Builds the single PlatformKit when this class is first used, by loading a class by name and
 * calling its no-argument constructor.
 */
package app.location.provider;

public final class PlatformKitLoader {
    public static final PlatformKit platform;

    static {
        try {
            platform = Class.forName("de.talnolor.platform.PlatformKitImpl").asSubclass(PlatformKit.class).newInstance();
        } catch (Throwable throwable) {
            // Any failure, such as a missing class or one that is not a PlatformKit, fails class
            // initialization; later uses of this class then throw NoClassDefFoundError.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
