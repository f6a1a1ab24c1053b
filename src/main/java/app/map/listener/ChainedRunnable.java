/*
 * Runs two actions in order: first the first action, which must not be null, then the second
 * action, but only if it is not null.
 */
package app.map.listener;

public final class ChainedRunnable implements Runnable {
    public final Runnable second;
    public final Runnable first;

    @Override
    public final void run() {
        Runnable first = this.first;
        Runnable second = this.second;
        first.run();
        if (second != null) {
            second.run();
        }
    }

    public ChainedRunnable(Runnable first, Runnable second) {
        super();
        this.first = first;
        this.second = second;
    }
}
