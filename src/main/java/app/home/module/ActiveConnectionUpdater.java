/*
 * Shows the result of loading an active connection when run. The progress bar is always hidden
 * first. A non-null connection is bound into the connection view, which replaces the content
 * frame. A null connection shows the message inside the content frame and hides both the
 * connection view and the header.
 */
package app.home.module;

import android.view.View;

import de.talnolor.home.view.HomeModuleActiveConnectionView;

import app.model2.Connection;

public class ActiveConnectionUpdater implements Runnable {
    public final HomeModuleActiveConnectionView view;
    public final Connection connection;

    public ActiveConnectionUpdater(
            HomeModuleActiveConnectionView view,
            Connection connection) {
        this.view = view;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (view.progressBar != null) {
            view.progressBar.setVisibility(View.GONE);
        }
        // With a connection, the header is left untouched here; only the null branch hides it.
        if (connection != null) {
            if (view.contentFrame != null) {
                view.contentFrame.setVisibility(View.GONE);
            }
            if (view.connectionView != null) {
                // The connection data is built from the same view and connection as in the header
                // task, so header and body show matching data.
                view.connectionView.setConnection(
                        HomeModuleActiveConnectionView.toConnectionData(view, connection), connection, -1, -1, false,
                        false, null, "HomeFavoriteJourneysJourneyInfo", null
                );
                view.connectionView.setVisibility(View.VISIBLE);
                view.connectionView.setWalkInfoVisible(false);
                view.connectionView.setTravelInfosFixLinesCount(2);
            }
        } else {
            if (view.contentFrame != null) {
                view.contentFrame.setVisibility(View.VISIBLE);
            }
            if (view.messageView != null) {
                view.messageView.setVisibility(View.VISIBLE);
            }
            if (view.connectionView != null) {
                view.connectionView.setVisibility(View.GONE);
            }
            if (view.headerView != null) {
                view.headerView.setVisibility(View.GONE);
            }
        }
        // Runs in both branches so the module redraws after its visibility changes.
        view.invalidate();
    }
}
