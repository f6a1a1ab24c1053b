/*
 * Holds one cached thread pool for background work; all three public fields refer to this same
 * executor, so they share its threads.
 */
package app.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared executor for background work.
 */
public final class ExecutorHolder {

    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static final ExecutorService EXECUTOR = executor;

    public static final ExecutorService threadPoolExecutor = executor;

    private ExecutorHolder() {
    }
}
