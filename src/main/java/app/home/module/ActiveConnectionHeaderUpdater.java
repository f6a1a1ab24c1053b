/*
 * Fills the active-connection module's header with data built from the stored connection and makes
 * it visible, when run as a task; it does nothing if the header view is absent.
 */
package app.home.module;

import android.view.View;

import de.talnolor.home.view.HomeModuleActiveConnectionView;

import app.model2.Connection;

public class ActiveConnectionHeaderUpdater implements Runnable {
    public final HomeModuleActiveConnectionView view;
    public final Connection connection;

    public ActiveConnectionHeaderUpdater(
            HomeModuleActiveConnectionView view,
            Connection connection) {
        this.view = view;
        this.connection = connection;
    }

    @Override
    public void run() {
        // The header is optional in the layout, so every access is guarded.
        if (view.headerView != null) {
            view.headerView.setData(HomeModuleActiveConnectionView.toConnectionData(view, connection));
            view.headerView.setVisibility(View.VISIBLE);
        }
    }
}
