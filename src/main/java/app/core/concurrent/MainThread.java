package app.core.concurrent;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main (UI) thread. */
public final class MainThread {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }
}
