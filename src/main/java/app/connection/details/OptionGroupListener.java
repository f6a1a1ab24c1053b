/*
 * Selecting an option group pushes a new request screen built on the same connection store and
 * opened on that group, with 7 passed to the navigation push.
 */
package app.connection.details;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import app.screens.common.options.OnOptionGroupClickListener;

public final class OptionGroupListener implements OnOptionGroupClickListener {
    public final ConnectionRequestScreen planner;
    @Override
    public final void onGroupSelected(OptionUiGroup group) {
        ConnectionRequestScreen planner = this.planner;
        // Passing the planner's store means the child screen works on the same request data as
        // this screen.
        ConnectionRequestScreen screen = new ConnectionRequestScreen(planner.connectionStore.store, null, group);
        planner.getScreenNavigation().push(screen, 7);
    }

    public OptionGroupListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }
}
