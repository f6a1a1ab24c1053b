/*
 * Removes a line subscription on a worker thread. Under the owner's lock it reloads the line
 * source and lets the owner remove the line for the key. It then saves the source size minus the
 * removed count and reports the key, or an error, to the PushLineController callback.
 */
package app.notification.subscription;

import de.talnolor.common.R;

import app.base.ErrorException;
import app.push.line.PushLineController;
import app.push.store.PushSubscriptions;

public class PushRemoveTask implements Runnable {
    public final PushTask owner;
    public final String key;

    public PushRemoveTask(PushTask owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        synchronized (owner.lock) {
            try {
                // cache last state
                owner.lineSource = owner.loadSource();

                // get how many subscriptions will be removed
                int newCount = owner.removeLine(key);

                // save new abo count
                PushSubscriptions.saveLineAboCount(owner.lineSource.size() - newCount);

                // inform that everything was ok
                ((PushLineController) owner.callback).onRemoved(key);
            } catch (ErrorException e) {
                ((PushLineController) owner.callback).onError(e.message);
            } catch (Exception e) {
                ((PushLineController) owner.callback).onError(owner.context.getString(R.string.haf_error_unknown));
            }
        }
    }
}
