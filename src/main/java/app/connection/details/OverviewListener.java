/*
 * Holds the overview screen in ExpandableGroupAdapter's listener role; OverviewSetupRunnable
 * passes one of these when it builds the expandable adapter.
 */
package app.connection.details;

import app.base.ui.planner.groups.ExpandableGroupAdapter;

public final class OverviewListener implements ExpandableGroupAdapter.Listener {
    public final ConnectionOverviewScreen owner;

    public OverviewListener(ConnectionOverviewScreen connectionOverviewScreen) {
        this.owner = connectionOverviewScreen;
    }
}
