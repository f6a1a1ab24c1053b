package app.util;

/**
 * The one lock that work on shared map and list data holds; screens wait on it before they read.
 */
public final class LockProvider {
    private static final Object LOCK = new Object();

    private LockProvider() {
    }

    public static Object getLock() {
        return LOCK;
    }
}
