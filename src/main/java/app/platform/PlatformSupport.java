package app.platform;

/**
 * Platform calls that older Android versions lack.
 */
public final class PlatformSupport {

    private PlatformSupport() {
    }

    /**
     * Records the exception as suppressed by the throwable.
     */
    public static void addSuppressed(Throwable throwable, Throwable exception) {
        throwable.addSuppressed(exception);
    }
}
