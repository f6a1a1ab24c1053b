/*
 * Puts the active-connection module into its loading state when run: the content frame and
 * progress bar are shown, while the message and the connection view are hidden.
 */
package app.home.module;

import android.view.View;

import de.talnolor.home.view.HomeModuleActiveConnectionView;

public class ActiveConnectionLoadingUpdater implements Runnable {
    public final HomeModuleActiveConnectionView view;

    public ActiveConnectionLoadingUpdater(HomeModuleActiveConnectionView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Each view is checked for null because a layout may omit it; missing views are simply
        // skipped.
        if (view.contentFrame != null) {
            view.contentFrame.setVisibility(View.VISIBLE);
        }
        if (view.progressBar != null) {
            view.progressBar.setVisibility(View.VISIBLE);
        }
        if (view.messageView != null) {
            view.messageView.setVisibility(View.GONE);
        }
        if (view.connectionView != null) {
            view.connectionView.setVisibility(View.GONE);
        }
    }
}
