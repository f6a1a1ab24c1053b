/*
 * Handles the details menu action of the navigation screen. It disables the menu item, then does
 * one of two things. If the screen's arguments ask for it, it goes back on the screen stack.
 * Otherwise it opens the connection details screen for the map content's current connection.
 */
package f.a.j0.map;

import app.base.ScreenStack;
import app.model2.Connection;
import app.request.connection.ConnectionProduct;
import app.notification.subscription.StubConnectionResult;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DetailsActionRunnable implements Runnable {
    public final NavigationFragment fragment;

    @Override
    public final void run() {
        NavigationFragment navigationFragment = this.fragment;
        // Disabled so that repeated taps do nothing while the screen changes.
        // NavigationFragment.onStart enables it again.
        navigationFragment.detailsMenuItem.setEnabled(false);
        // With this argument set, the details action acts as a back action and opens nothing.
        if (navigationFragment.getArguments().getBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK")) {
            navigationFragment.getScreenStack().goBack();
            return;
        }
        Connection connection = navigationFragment.getMapContent().connection;
        ConnectionProduct connectionProduct = navigationFragment.getMapContent().connectionContext;
        ScreenStack screenStack = navigationFragment.getScreenStack();
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
        // connectionContext is reset to null by NavigateMapContent.setConnection, so the stub
        // result can carry a null product.
        builder.connectionResult = new StubConnectionResult(connection, connectionProduct);
        builder.fromNavigation = true;
        ((ScreenNavigation) screenStack).push(builder.build(), null, 7);
    }

    public DetailsActionRunnable(NavigationFragment fragment) {
        this.fragment = fragment;
    }
}
