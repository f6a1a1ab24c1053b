/*
 * On a click on a planned connection, refreshes the planned connections module, then opens that
 * connection's detail screen as a standalone screen under the home navigation action.
 */
package app.home.module;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.menu.navigationactions.Home;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.model2.Connection;

public final class PlannedConnectionClickListener implements View.OnClickListener {

    public final HomeModulePlannedConnectionsView.PlannedConnectionsPage owner;
    public final Connection connection;

    public PlannedConnectionClickListener(HomeModulePlannedConnectionsView.PlannedConnectionsPage plannedConnectionsPage,
            Connection connection2) {
        this.owner = plannedConnectionsPage;
        this.connection = connection2;
    }

    @Override
    public final void onClick(View view) {
        owner.outer.refresh();
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
        // The screen options are created from the page's context.
        builder.options = FcmExecutors.createProvider(owner.getContext(), null);
        builder.standalone = true;
        ConnectionDetailsScreen screen = builder.build();
        owner.outer.host.getNavigation().navigate(screen, Home.INSTANCE, 7);
    }
}
