/*
 * Starts a background location fetch for the nearby button and disables that button until it is
 * re-enabled. The callback holds the location helper, the button and the application context,
 * which NearbyStationsRunnable and EnableButtonRunnable later read back.
 */
package app.wellalin.request;

import android.view.View;

import app.core.util.ExecutorHolder;
import app.core.util.LocationFetchTask;

public final class RefreshClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        LocationFetchTask locationFetchTask = new LocationFetchTask(wellaLinRequestFragment.getActivity(), this.fragment, null, new WellaLinRequestFragment.WeakContextLocationCallback(wellaLinRequestFragment.locationHelper, wellaLinRequestFragment.nearbyButton, wellaLinRequestFragment.requireContext().getApplicationContext()), 0);
        // Errors are not shown and the task is set to update the UI. It runs on the shared
        // ExecutorHolder executor, not in the click handler.
        locationFetchTask.showError = false;
        locationFetchTask.updateUi = true;
        ExecutorHolder.executor.execute(locationFetchTask);
        wellaLinRequestFragment.nearbyButton.setEnabled(false);
    }

    public RefreshClickListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
