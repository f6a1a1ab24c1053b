/*
 * Shows the overview's global progress bar only while a search runs with a grouped-connections
 * manager and CONNECTION_GROUPS_SHOW_GLOBAL_PROGRESS set (default true).
 */
package app.connection.details;

import app.base.AppConfig;

import app.core.util.ViewUtils;

public class ProgressUpdateTask
        implements
        Runnable {

    public final ConnectionOverviewScreen fragment;
    @Override
    public void run() {
        // Before the root view exists, the search is only marked pending and no view is touched.
        if (this.fragment.rootView == null) {
            this.fragment.pendingSearch = true;
            return;
        }
        ViewUtils.setVisibleOrGone(this.fragment.progressBar, this.fragment.searching
                && this.fragment.groupedConnectionsManager != null && AppConfig.config.getBooleanOption("CONNECTION_GROUPS_SHOW_GLOBAL_PROGRESS", true));
    }

    public ProgressUpdateTask(ConnectionOverviewScreen fragment) {
        this.fragment = fragment;
    }
}
