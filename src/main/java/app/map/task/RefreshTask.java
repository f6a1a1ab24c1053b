/*
 * Runnable wrapper that calls the stored CompletionHandler's onComplete when run; with a null
 * handler, run does nothing.
 */
package app.map.task;

import app.map.engine.core.layer.CompletionHandler;

public final class RefreshTask implements Runnable {
    public final CompletionHandler task;

    @Override
    public final void run() {
        CompletionHandler completionHandler = this.task;
        if (completionHandler != null) {
            completionHandler.onComplete();
        }

    }

    public RefreshTask(CompletionHandler handler) {
        this.task = handler;
    }
}
