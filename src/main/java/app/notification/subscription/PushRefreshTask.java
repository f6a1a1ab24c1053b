/*
 * Reloads the owner's line source under its lock and saves its size as the subscription count. It
 * then hands the source to the PushLineController callback, together with the name of the line
 * whose id starts the comma-separated filter, or null. Errors go to the callback's onError, with
 * an ErrorException's message or a generic text for anything else.
 */
package app.notification.subscription;

import de.talnolor.common.R;

import app.base.ErrorException;
import app.push.line.PushLineController;
import app.push.store.PushSubscriptions;

public class PushRefreshTask implements Runnable {
    public final PushTask owner;
    public final String filter;

    public PushRefreshTask(PushTask owner, String filter) {
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public void run() {
        synchronized (owner.lock) {
            try {
                // cache last state
                owner.lineSource = owner.loadSource();

                //update line abo count
                PushSubscriptions.saveLineAboCount(owner.lineSource.size());

                String filterProvider = null;

                // try finding the provider associated with the specified filter
                if (filter != null) {
                    // Only the first comma-separated value is looked up; for "12,34" the id "12"
                    // is searched.
                    filterProvider = owner.lineSource.findName(filter.split(",")[0]);
                }

                // return the loaded source and search for currently filtered provider
                ((PushLineController) owner.callback).onLoaded(owner.lineSource, filterProvider);
            } catch (ErrorException e) {
                ((PushLineController) owner.callback).onError(e.message);
            } catch (Exception e) {
                ((PushLineController) owner.callback).onError(owner.context.getString(R.string.haf_error_unknown));
            }
        }
    }
}
