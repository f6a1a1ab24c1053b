package de.talnolor.utils;

import app.util.AppUtils;

/**
 * Runs a task of the user interface on the main thread.
 */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void run(Runnable task) {
        AppUtils.runOnUiThread(task);
    }
}
