/*
 * Drains a blocking queue of hints, passing each to the subclass handle method, until the poison
 * pill object is taken; worker wraps this runnable.
 */
package app.map.hint;

import android.util.Log;

import app.map.view.MapNotification;

import java.util.concurrent.BlockingQueue;

/**
 * Takes map hints from a queue and handles them until the poison pill is taken.
 */
public abstract class MapHintConsumer<T extends MapHint> implements Runnable {
    public final MapNotification listener;
    public final BlockingQueue<T> queue;
    public final T poisonPill;

    public final Thread worker = new Thread(this, "MapHintThread");

    public MapHintConsumer(BlockingQueue<T> queue, T poisonPill, MapNotification listener) {
        this.queue = queue;
        this.listener = listener;
        this.poisonPill = poisonPill;
    }

    @Override
    public void run() {
        // keep consuming after a failed hint
        while (true) {
            // Any exception from take or handle is logged below, then the outer loop resumes
            // taking.
            try {
                while (true) {
                    final T hint = queue.take();
                    // Compared by identity, so only the exact pill instance ends the loop; a hint
                    // that is merely equal to it is handled normally.
                    if (hint == poisonPill) {
                        return;
                    }
                    handle(hint);
                }
            }
            catch (final Exception e) {

                Log.e("MapHintConsumer", e.getMessage(), e);
            }
        }
    }

    public abstract void handle(T hint);

}
