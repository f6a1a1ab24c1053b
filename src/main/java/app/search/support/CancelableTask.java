/*
 * Runnable base with a volatile cancel flag that a running subclass can poll from another thread.
 */
package app.search.support;

public abstract class CancelableTask implements Runnable {

    public volatile boolean cancelled = false;

    public void cancel() {
        cancelled = true;
    }

}
