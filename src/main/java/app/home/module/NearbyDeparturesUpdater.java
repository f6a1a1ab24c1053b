/*
 * Applies one state to the nearby departures module when run, using the flags captured at
 * construction. While loading, it posts the progress task to the UI thread; otherwise it reloads
 * the items. It then sets the list container, message, list and header visibility, and on tablets
 * moves the pager to its last page.
 */
package app.home.module;

import android.view.View;

import de.talnolor.home.view.HomeModuleNearbyDeparturesView;

import app.util.AppUtils;

public class NearbyDeparturesUpdater implements Runnable {
    public final HomeModuleNearbyDeparturesView view;

    public final boolean loading;
    public final boolean showError;
    public final CharSequence message;
    public final boolean hasResults;

    public NearbyDeparturesUpdater(
            HomeModuleNearbyDeparturesView view,
            boolean loading,
            boolean hasResults,
            boolean showError,
            CharSequence message) {
        this.view = view;
        this.loading = loading;
        this.hasResults = hasResults;
        this.showError = showError;
        this.message = message;
    }

    @Override
    public void run() {
        if (loading) {
            // The progress task goes through the UI-thread helper rather than being run inline.
            AppUtils.runOnUiThread(new ProgressShowTask(view));
        } else {
            view.refreshItems();
        }
        // The container is shown only when there are results and the static pager switch is on; it
        // is hidden otherwise, provided it exists.
        if (hasResults && HomeModuleNearbyDeparturesView.pagerEnabled &&
                view.listContainer != null) {
            view.listContainer.setVisibility(View.VISIBLE);
        } else if (view.listContainer != null) {
            view.listContainer.setVisibility(View.GONE);
        }
        if (showError) {
            if (view.messageView != null) {
                view.messageView.setVisibility(View.GONE);
            }
            view.setListVisible(true);
        } else {
            if (view.messageView != null) {
                view.messageView.setVisibility(View.VISIBLE);
                view.messageView.setText(message);
            }
            view.setListVisible(false);
        }
        // The header is shown in every case.
        view.setHeaderVisible(true);

        if (AppUtils.isTabletLayout(view.getContext())) {
            // On tablets the pager jumps to the last page, whose index is the adapter count minus
            // one.
            view.pager.setCurrentItem(view.pagerAdapter.getCount() - 1);
        }
    }
}
