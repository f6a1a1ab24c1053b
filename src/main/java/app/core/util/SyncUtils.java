package app.core.util;

import app.util.LockProvider;

/**
 * The lock map components wait on before they use shared map data (the one of {@link LockProvider}).
 */
public final class SyncUtils {

    private SyncUtils() {
    }

    public static Object getLock() {
        return LockProvider.getLock();
    }
}
