/*
 * Runs a line subscription on a worker thread. Under the owner's lock it reloads the owner's line
 * source and asks the owner to add the line for the provider. It then stores the new subscription
 * count and reports success or the error message to the owner's callback, which must be a
 * PushLineController.
 */
package app.notification.subscription;

import de.talnolor.common.R;

import app.base.ErrorException;
import app.push.line.PushLineController;
import app.push.store.PushSubscriptions;

public class PushAddTask implements Runnable {
    public final PushTask owner;
    public final String provider;
    public final String line;

    public PushAddTask(PushTask owner, String provider, String line) {
        this.owner = owner;
        this.provider = provider;
        this.line = line;
    }

    @Override
    public void run() {
        // Holding owner.lock serializes this with the refresh and remove tasks, which also replace
        // owner.lineSource.
        synchronized (owner.lock) {
            try {
                // cache last state
                owner.lineSource = owner.loadSource();

                // try to subscribe with the line
                int newCount = owner.addLine(provider, line);

                // save the current line abo count
                PushSubscriptions.saveLineAboCount(owner.lineSource.size() + newCount);

                // inform that everything was OK
                ((PushLineController) owner.callback).onAdded(provider);
            } catch (ErrorException e) {
                ((PushLineController) owner.callback).onError(e.message);
            } catch (Exception e) {
                ((PushLineController) owner.callback).onError(owner.context.getString(R.string.haf_error_unknown));
            }
        }
    }
}
