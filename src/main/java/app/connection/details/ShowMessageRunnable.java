/*
 * Deferred task that shows a message in the overview screen's group adapter, if one exists when it
 * runs.
 */
package app.connection.details;

import app.ui.connection.GroupAdapter;

public final class ShowMessageRunnable implements Runnable {
    public final ConnectionOverviewScreen holder;
    public final String message;

    public ShowMessageRunnable(ConnectionOverviewScreen holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void run() {
        GroupAdapter groupAdapter = holder.groupAdapter;
        // The adapter is read at run time, so a message queued before the adapter exists is
        // dropped.
        if (groupAdapter != null) {
            groupAdapter.setMessage(message);
        }
    }
}
