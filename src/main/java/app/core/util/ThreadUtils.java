package app.core.util;

import app.util.AppUtils;

/**
 * Runs work on the UI thread.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** Runs the task now when on the UI thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        AppUtils.runOnUiThread(task);
    }
}
