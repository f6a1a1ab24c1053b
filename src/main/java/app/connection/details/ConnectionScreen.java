package app.connection.details;

import android.view.View;

import app.core.screen.BaseScreen;
import app.model2.NotificationDetails;
import app.request.connection.ConnectionProduct;

/**
 * The planner's result screen on its own: an overview that is both the screen to show and the
 * controller that searches. headerHidden hides the request header above the list.
 */
public class ConnectionScreen extends ConnectionOverviewScreen {
    public final UIPlannerRequestController<ConnectionProduct> searchable = this;
    public final BaseScreen screen = this;
    public boolean headerHidden;

    public ConnectionScreen(NotificationDetails pushSubscription, boolean pushEditEnabled) {
        super(pushSubscription, pushEditEnabled);
    }

    @Override
    public void refreshDisplay() {
        hideListHeader |= headerHidden;
        super.refreshDisplay();
    }

    public View getHeaderView() {
        return listHeaderLayout;
    }
}
