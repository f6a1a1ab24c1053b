/*
 * Queues runnables on the main looper; post returns at once and the work runs later, even when
 * called from the main thread.
 */
package base.app.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class UiThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThread() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
